prompt Stand-in for catxdbdbca.sql &1 &2
