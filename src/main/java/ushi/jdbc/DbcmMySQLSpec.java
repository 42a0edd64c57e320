/*
 * MySQL driver spec. It builds a host, port and database URL that asks for Unicode with the fixed
 * encoding, and uses port 3306 when the caller gives none.
 */
package ushi.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

class
DbcmMySQLSpec implements DbcmSpec {
  private static final String encoding="SJIS";

  public
  String getDriverName() {
    return "org.gjt.mm.mysql.Driver";
  }

  public
  Connection getConnection(String hostname, int port, String database, String user, String password )
    throws SQLException {
    return
      DriverManager.
      getConnection( "jdbc:mysql://"+hostname+":"+Integer.toString(port)+"/"+database +
                     "?useUnicode=true&characterEncoding="+encoding, user, password );
  }

  public
  Connection getConnection(String hostname, String database, String user, String password )
    throws SQLException {
    return getConnection(hostname,3306,database,user,password);
  }

}
