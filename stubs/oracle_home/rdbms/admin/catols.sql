prompt Stand-in for catols.sql
shutdown immediate
