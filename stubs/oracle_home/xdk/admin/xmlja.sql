prompt Stand-in for xmlja.sql
