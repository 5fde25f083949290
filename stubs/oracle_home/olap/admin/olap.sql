prompt Stand-in for olap.sql &1
