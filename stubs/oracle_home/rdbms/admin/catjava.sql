prompt Stand-in for catjava.sql
