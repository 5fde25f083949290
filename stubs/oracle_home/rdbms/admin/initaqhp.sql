prompt Stand-in for initaqhp.sql
