prompt Stand-in for wk0install.sql &1 &2 &3 &4 &5 &6 &7 &8
