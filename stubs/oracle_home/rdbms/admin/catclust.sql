prompt Stand-in for catclust.sql
insert into all_views values ('SYS', 'file_lock');
