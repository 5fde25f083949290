prompt Stand-in for mdinst.sql
insert into dba_registry values ('SDO', 'Spatial', 'LOADED');
