prompt Stand-in for iminst.sql
insert into ordsys.ord_installations values ('ORDIM', '9.0.1');
