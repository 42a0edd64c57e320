/*
 * PostgreSQL driver spec. It builds a host, port and database URL, with 5432 as the port when the
 * caller gives none.
 */
package ushi.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

class
DbcmPostgreSQLSpec implements DbcmSpec {
  
  public
  String getDriverName() {
    return "org.postgresql.Driver";
  }

  public
  Connection getConnection(String hostname, int port, String database, String user, String password )
    throws SQLException {
    return DriverManager.getConnection( "jdbc:postgresql://"+hostname+":"+Integer.toString(port) +
					"/"+database, user, password );
  }

  public
  Connection getConnection(String hostname, String database, String user, String password )
    throws SQLException {
    return getConnection(hostname,5432,database,user,password);
  }

}
