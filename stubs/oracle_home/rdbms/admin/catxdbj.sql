prompt Stand-in for catxdbj.sql
