/*
 * Per-driver strategy used by DbcmSimpleAdaptor. It names the JDBC driver class to load and builds
 * a connection from host, optional port, database and credentials.
 */
package ushi.jdbc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Interface to random JDBC driver specs.
 */
interface
DbcmSpec extends Serializable {
  
  String getDriverName();

  Connection getConnection(String hostname, int port, String database, String user, String password )
    throws SQLException;

  Connection getConnection(String hostname, String database, String user, String password )
      throws SQLException;

}
