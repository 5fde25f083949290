prompt Stand-in for catqm.sql &1 &2 &3
