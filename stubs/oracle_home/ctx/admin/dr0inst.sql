prompt Stand-in for dr0inst.sql &1
