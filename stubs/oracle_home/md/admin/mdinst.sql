prompt Stand-in for mdinst.sql
