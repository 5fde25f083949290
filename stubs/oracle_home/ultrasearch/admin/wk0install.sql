prompt Stand-in for wk0install.sql &1 &2 &3 &4 &5 &6 &7 &8
create user WKSYS identified by &3 default tablespace &4 temporary tablespace &5;
