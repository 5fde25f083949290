prompt Stand-in for initjvm.sql
