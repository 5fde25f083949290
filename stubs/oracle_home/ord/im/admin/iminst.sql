prompt Stand-in for iminst.sql
