prompt Stand-in for initxml.sql
