package ushi.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

class
DbcmCloudscapeSpec implements DbcmSpec {
  
  public
  String getDriverName() {
    return "COM.cloudscape.core.JDBCDriver";
  }

  public
  Connection getConnection(String hostname, int port, String database, String user, String password )
    throws SQLException {
    // Host, port, user and password are ignored; only the database name goes into the URL, with
    // the create attribute appended, so the database is made the first time it is opened.
    return DriverManager.getConnection( "jdbc:cloudscape:"+database +";create=true" );
  }

  public
  Connection getConnection(String hostname, String database, String user, String password )
    throws SQLException {
    // Passes -1 as the port, which the long form ignores anyway.
    return getConnection(hostname,-1,database,user,password);
  }

}
