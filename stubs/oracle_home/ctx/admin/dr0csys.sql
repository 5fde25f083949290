prompt Stand-in for dr0csys.sql &1 &2 &3
create user CTXSYS identified by &1 default tablespace &2 temporary tablespace &3;
