prompt Stand-in for dr0defin.sql &1
