prompt Stand-in for initjvm.sql
insert into sys.obj$ select max(obj#) + 1, 0, 'java/lang/Object', 29 from sys.obj$;
