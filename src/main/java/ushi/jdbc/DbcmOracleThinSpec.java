/*
 * Oracle thin driver spec. The URL joins host, port and database name with colons, and the port is
 * 1521 when none is given.
 */
package ushi.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

class
DbcmOracleThinSpec implements DbcmSpec {
  
  public
  String getDriverName() {
    return "oracle.jdbc.driver.OracleDriver";
  }

  public
  Connection getConnection(String hostname, int port, String database, String user, String password )
    throws SQLException {
    // For example, host db, port 1521 and name orcl give jdbc:oracle:thin:@db:1521:orcl.
    return DriverManager.getConnection( "jdbc:oracle:thin:@"+hostname+":"+Integer.toString(port) +
					":"+database, user, password );
  }

  public
  Connection getConnection(String hostname, String database, String user, String password )
    throws SQLException {
    return getConnection(hostname,1521,database,user,password);
  }

}
