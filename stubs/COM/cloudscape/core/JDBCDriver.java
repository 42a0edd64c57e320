package COM.cloudscape.core;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the Cloudscape embedded JDBC driver, which no registry serves.
 * It registers itself with DriverManager when loaded, accepts
 * jdbc:cloudscape:NAME[;attributes] and hands it on to Apache Derby's
 * embedded driver (where Cloudscape's engine went, with the same URL
 * attributes) as jdbc:derby:NAME[;attributes].
 */
public class JDBCDriver implements Driver {
  private static final String PREFIX = "jdbc:cloudscape:";

  static {
    try {
      DriverManager.registerDriver(new JDBCDriver());
    } catch (SQLException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    return DriverManager.getConnection("jdbc:derby:" + url.substring(PREFIX.length()), info);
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
