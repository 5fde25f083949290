prompt Stand-in for oneinstl.sql &1 &2
create user OLAPSYS identified by OLAPSYS default tablespace &1 temporary tablespace &2;
