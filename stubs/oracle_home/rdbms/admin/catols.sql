prompt Stand-in for catols.sql
create user LBACSYS identified by LBACSYS;
shutdown immediate
