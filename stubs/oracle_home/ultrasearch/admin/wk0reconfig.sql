prompt Stand-in for wk0reconfig.sql &1 &2
