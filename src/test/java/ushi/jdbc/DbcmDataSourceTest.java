/*
 * Checks that DbcmDataSource finds a DataSource by JNDI name. An in-memory JNDI context serves as
 * the initial context, and a PostgreSQL DataSource built from the test settings is bound there as
 * ushiDS. A Dbcm over that name then queries, reconnects and closes, while an unknown name and the
 * no-argument constructor each end in MissSpecException.
 */
package ushi.jdbc;

import static org.junit.Assert.*;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Test;

import ushi.TestSettings;
import ushi.util.MissSpecException;

public class DbcmDataSourceTest {

  @Test
  public void looksUpDataSourceByNameAndConnects() throws Exception {
    System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
    // In shared mode every new InitialContext sees the same in-memory bindings, so the lookup made
    // by DbcmDataSource finds the binding made here.
    System.setProperty("org.osjava.sj.jndi.shared", "true");
    DbcmSimpleAdaptor s = TestSettings.postgres();
    // the container's part: a real DataSource bound under a name
    DataSource ds = (DataSource) Class.forName("org.postgresql.ds.PGSimpleDataSource").getConstructor().newInstance();
    ds.getClass().getMethod("setURL", String.class).invoke(ds, "jdbc:postgresql://" + s.getHostName() + ":"
        + s.getPort() + "/" + s.getDatabase() + "?user=" + s.getUserName() + "&password=" + s.getPassword());
    new InitialContext().rebind("ushiDS", ds);

    Dbcm d = new Dbcm(new DbcmDataSource("ushiDS"));
    d.connect();
    d.setQuery("SELECT current_user AS u");
    assertEquals(s.getUserName(), d.executeQuery().getData(0, "u"));
    d.reconnect();
    assertTrue(d.isConnected());
    d.close();

    try {
      // The name is looked up at construction, so an unbound name fails here, before any connect.
      new DbcmDataSource("noSuchName");
      fail();
    } catch (MissSpecException expected) {
    }
    try {
      // With no name, construction succeeds and the failure comes only at connect.
      new DbcmDataSource().connect();
      fail();
    } catch (MissSpecException expected) {
    }
  }
}
