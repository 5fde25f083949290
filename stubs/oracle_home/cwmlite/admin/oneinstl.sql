prompt Stand-in for oneinstl.sql &1 &2
