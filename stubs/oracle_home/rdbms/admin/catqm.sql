prompt Stand-in for catqm.sql &1 &2 &3
create user XDB identified by &1 default tablespace &2 temporary tablespace &3;
