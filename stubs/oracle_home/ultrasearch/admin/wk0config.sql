prompt Stand-in for wk0config.sql &1 &2 &3
