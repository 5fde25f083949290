prompt Stand-in for rdbmsup.sql
