prompt Stand-in for ordinst.sql
