prompt Stand-in for catols.sql
