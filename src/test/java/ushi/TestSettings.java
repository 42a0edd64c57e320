package ushi;

import ushi.jdbc.Dbcm;
import ushi.jdbc.DbcmAdaptor;
import ushi.jdbc.DbcmSimpleAdaptor;
import ushi.util.MissSpecException;

/**
 * Connection settings of the test servers: a system property such as -Dpg.host, else the
 * environment variable PG_HOST, else the default that .ci/run makes.
 */
public final class TestSettings {
  public static String get(String name, String def) {
    String v = System.getProperty(name, System.getenv(name.toUpperCase().replace('.', '_')));
    return v == null ? def : v;
  }

  public static DbcmSimpleAdaptor adaptor(String prefix, String spec, String port) throws MissSpecException {
    return new DbcmSimpleAdaptor(spec, get(prefix + ".host", "localhost"),
        Integer.parseInt(get(prefix + ".port", port)), get(prefix + ".database", "ushi"),
        get(prefix + ".user", "ushi"), get(prefix + ".password", "ushi"));
  }

  public static DbcmSimpleAdaptor postgres() throws MissSpecException {
    return adaptor("pg", "postgresql", "5432");
  }

  public static DbcmSimpleAdaptor mysql() throws MissSpecException {
    return adaptor("mysql", "mysql", "3306");
  }

  /** Runs each statement, with no parameters, on a connection of its own. */
  public static void update(DbcmAdaptor adaptor, String... sqls) throws Exception {
    Dbcm d = new Dbcm(adaptor);
    d.connect();
    for (String sql : sqls) {
      d.setQuery(sql);
      d.executeUpdate();
    }
    d.close();
  }
}
