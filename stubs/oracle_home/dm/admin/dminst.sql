prompt Stand-in for dminst.sql &1 &2 &3
