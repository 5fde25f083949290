prompt Stand-in for catclust.sql
