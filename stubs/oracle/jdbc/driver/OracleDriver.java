package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the Oracle thin JDBC driver: no Oracle server can be had here.
 * It registers itself with DriverManager when loaded, accepts
 * jdbc:oracle:thin:@HOST:PORT:SID and hands it on to H2 in Oracle mode, one
 * in-memory database per SID that lives as long as the JVM, with the user and
 * password given.
 */
public class OracleDriver implements Driver {
  private static final String PREFIX = "jdbc:oracle:thin:@";

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    String sid = url.substring(url.lastIndexOf(':') + 1);
    return DriverManager.getConnection("jdbc:h2:mem:" + sid + ";MODE=Oracle;DB_CLOSE_DELAY=-1", info);
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
