prompt Stand-in for dminst.sql &1 &2 &3
create user ODM identified by ODM default tablespace &1 temporary tablespace &2;
