-- Stand-in for a database's data dictionary: the seed the stand-in tools (stubs/java/standin) load into H2 for a new SID.
-- ${ORACLE_SID} and ${ORACLE_HOME} are replaced when the database is created.
create table dba_users (username varchar(128) primary key, password varchar(128),
  account_status varchar(32), default_tablespace varchar(30), temporary_tablespace varchar(30));
insert into dba_users values ('SYS', 'change_on_install', 'OPEN', 'SYSTEM', 'TEMP');
insert into dba_users values ('SYSTEM', 'manager', 'OPEN', 'SYSTEM', 'TEMP');
insert into dba_users values ('OUTLN', 'outln', 'OPEN', 'SYSTEM', 'TEMP');
insert into dba_users values ('DBSNMP', 'dbsnmp', 'OPEN', 'SYSTEM', 'TEMP');
insert into dba_users values ('SCOTT', 'tiger', 'OPEN', 'USERS', 'TEMP');
insert into dba_users values ('HR', 'hr', 'OPEN', 'USERS', 'TEMP');

create table dba_tablespaces (tablespace_name varchar(30) primary key, contents varchar(9), status varchar(9));
insert into dba_tablespaces values ('SYSTEM', 'PERMANENT', 'ONLINE');
insert into dba_tablespaces values ('UNDOTBS', 'UNDO', 'ONLINE');
insert into dba_tablespaces values ('TEMP', 'TEMPORARY', 'ONLINE');
insert into dba_tablespaces values ('USERS', 'PERMANENT', 'ONLINE');
insert into dba_tablespaces values ('TOOLS', 'PERMANENT', 'ONLINE');

create table v$parameter (name varchar(80) primary key, value varchar(512), isdefault varchar(9));
insert into v$parameter values ('db_name', '${ORACLE_SID}', 'FALSE');
insert into v$parameter values ('db_domain', '', 'TRUE');
insert into v$parameter values ('instance_name', '${ORACLE_SID}', 'FALSE');
insert into v$parameter values ('control_files', '${ORACLE_HOME}/dbs/${ORACLE_SID}/control01.ctl, ${ORACLE_HOME}/dbs/${ORACLE_SID}/control02.ctl', 'FALSE');
insert into v$parameter values ('db_block_size', '8192', 'FALSE');
insert into v$parameter values ('compatible', '9.0.0', 'FALSE');
insert into v$parameter values ('undo_management', 'AUTO', 'FALSE');
insert into v$parameter values ('undo_tablespace', 'UNDOTBS', 'FALSE');
insert into v$parameter values ('processes', '150', 'FALSE');
insert into v$parameter values ('open_cursors', '300', 'FALSE');
insert into v$parameter values ('shared_pool_size', '50331648', 'FALSE');
insert into v$parameter values ('java_pool_size', '0', 'TRUE');
insert into v$parameter values ('large_pool_size', '0', 'TRUE');
insert into v$parameter values ('db_cache_size', '25165824', 'FALSE');
insert into v$parameter values ('job_queue_processes', '0', 'TRUE');
insert into v$parameter values ('aq_tm_processes', '0', 'TRUE');
insert into v$parameter values ('remote_login_passwordfile', 'EXCLUSIVE', 'FALSE');
insert into v$parameter values ('os_authent_prefix', 'ops$', 'TRUE');
insert into v$parameter values ('background_dump_dest', '${ORACLE_HOME}/admin/${ORACLE_SID}/bdump', 'FALSE');
insert into v$parameter values ('user_dump_dest', '${ORACLE_HOME}/admin/${ORACLE_SID}/udump', 'FALSE');
insert into v$parameter values ('core_dump_dest', '${ORACLE_HOME}/admin/${ORACLE_SID}/cdump', 'FALSE');
insert into v$parameter values ('local_listener', '', 'TRUE');
insert into v$parameter values ('rdbms_server_dn', '', 'TRUE');
insert into v$parameter values ('instance_number', '0', 'TRUE');
insert into v$parameter values ('thread', '0', 'TRUE');
insert into v$parameter values ('cluster_database', 'FALSE', 'TRUE');
insert into v$parameter values ('cluster_database_instances', '1', 'TRUE');
insert into v$parameter values ('db_block_buffers', '0', 'TRUE');
insert into v$parameter values ('sort_area_size', '65536', 'TRUE');
insert into v$parameter values ('log_archive_start', 'FALSE', 'TRUE');
insert into v$parameter values ('log_archive_format', '%t_%s.dbf', 'TRUE');
insert into v$parameter values ('log_archive_dest_1', '', 'TRUE');
insert into v$parameter values ('rollback_segments', '', 'TRUE');
insert into v$parameter values ('max_rollback_segments', '30', 'TRUE');
insert into v$parameter values ('dispatchers', '', 'TRUE');
insert into v$parameter values ('spfile', '', 'TRUE');
insert into v$parameter values ('ifile', '', 'TRUE');
insert into v$parameter values ('nls_language', 'AMERICAN', 'TRUE');
insert into v$parameter values ('nls_territory', 'AMERICA', 'TRUE');
create view gv$parameter as select 1 inst_id, name, value, isdefault from v$parameter;

create table v$spparameter (sid varchar(80), name varchar(80), value varchar(512), isspecified varchar(6),
  primary key (sid, name));
insert into v$spparameter select '*', name, null, 'FALSE' from v$parameter;

create table v$datafile (file# number primary key, name varchar(512));
insert into v$datafile values (1, '${ORACLE_HOME}/dbs/${ORACLE_SID}/system01.dbf');
insert into v$datafile values (2, '${ORACLE_HOME}/dbs/${ORACLE_SID}/undotbs01.dbf');
insert into v$datafile values (3, '${ORACLE_HOME}/dbs/${ORACLE_SID}/users01.dbf');
insert into v$datafile values (4, '${ORACLE_HOME}/dbs/${ORACLE_SID}/tools01.dbf');
create table v$controlfile (name varchar(512));
insert into v$controlfile values ('${ORACLE_HOME}/dbs/${ORACLE_SID}/control01.ctl');
insert into v$controlfile values ('${ORACLE_HOME}/dbs/${ORACLE_SID}/control02.ctl');
create table v$version (banner varchar(80));
insert into v$version values ('Database stand-in 9.0.1 (SQL evaluated by H2)');
insert into v$version values ('PL/SQL stand-in 9.0.1');

create table props$ (name varchar(30) primary key, value$ varchar(4000), comment$ varchar(4000));
insert into props$ values ('NLS_CHARACTERSET', 'WE8ISO8859P1', 'Character set');
insert into props$ values ('NLS_NCHAR_CHARACTERSET', 'AL16UTF16', 'NCHAR Character set');
insert into props$ values ('NLS_LANGUAGE', 'AMERICAN', 'Language');

create table dba_registry (comp_id varchar(30) primary key, comp_name varchar(255), status varchar(11));
insert into dba_registry values ('CATALOG', 'Catalog Views', 'VALID');
insert into dba_registry values ('CATPROC', 'Packages and Types', 'VALID');

create schema sys;
create table sys.obj$ (obj# number primary key, owner# number, name varchar(128), type# number);
insert into sys.obj$ values (1, 0, 'DUAL', 2);
create table all_objects (owner varchar(128), object_name varchar(128), object_type varchar(23));
insert into all_objects values ('SYS', 'DUAL', 'TABLE');
create table all_views (owner varchar(128), view_name varchar(128));
insert into all_views values ('SYS', 'V_$PARAMETER');
create schema ordsys;
create table ordsys.ord_installations (short_name varchar(30), version varchar(30));
create schema wksys;
create table wksys.wk$crawler_config_default (ccd_pname varchar(64), ccd_pvalue varchar(512));
