/*
 * Runs Dbcm against live databases. The first test wraps each Connection from a spied adaptor in a
 * proxy that records every Statement created. It then runs inserts, a parameterized select, and a
 * parameterless update and select, and checks that every recorded statement ends closed. The
 * second test creates and reads a table through each driver spec, including an adaptor that has
 * been serialized, and checks that an unknown spec is rejected. The third checks DbcmSequence
 * numbering on PostgreSQL and Oracle, through an adaptor or a caller's open Dbcm, and that
 * failures close their connection.
 */
package ushi.jdbc;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ushi.TestSettings;
import ushi.util.MissSpecException;

public class DbcmTest {

  @Test
  public void queriesAndUpdatesWithNoOneAndSeveralParameters() throws Exception {
    DbcmSimpleAdaptor a = TestSettings.postgres();
    TestSettings.update(a, "DROP TABLE IF EXISTS dbcm_t", "CREATE TABLE dbcm_t (id VARCHAR(5), Name VARCHAR(20), note VARCHAR(20))");
    // every statement made on the connection is recorded, to check that each is closed
    List<Statement> statements = new ArrayList<>();
    a = spy(a);
    // connect is stubbed to run the real method and return a dynamic proxy. Each call is forwarded
    // to the real connection, and any Statement it returns, such as one from prepareStatement, is
    // added to the list.
    doAnswer(i -> {
      Connection c = (Connection) i.callRealMethod();
      return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, (p, m, args) -> {
        Object r = m.invoke(c, args);
        if (r instanceof Statement) statements.add((Statement) r);
        return r;
      });
    }).when(a).connect();
    Dbcm d = new Dbcm(a);
    d.connect();
    d.setQuery("INSERT INTO dbcm_t VALUES (?, ?, ?)");
    // The name is stored with surrounding spaces and note as SQL NULL. The select below reads back
    // alice, so the spaces are gone by the time it is read.
    d.setParams(new String[] {"1", "  alice ", null});
    assertEquals(1, d.executeUpdate());
    d.setParams(new String[] {"2", "bob", "x"});
    d.executeUpdate();
    d.setQuery("SELECT id, name, note FROM dbcm_t WHERE id = ?");
    d.setParam("1");
    DbcmResultSet rs = d.executeQuery();
    assertEquals(1, rs.getRowCount());
    assertEquals("alice", rs.getData(0, 1));
    // Column lookup by name ignores case, so NAME finds the column selected as name. An unknown
    // name, or row 1 when there is only one row, gives null instead of throwing.
    assertEquals("alice", rs.getData(0, "NAME"));
    assertNull(rs.getData(0, "note"));
    assertNull(rs.getData(0, "nothing"));
    assertNull(rs.getData(1, 0));
    // Parameters are cleared so the update below runs with no placeholders bound.
    d.setParams(null);
    d.setQuery("UPDATE dbcm_t SET note = 'y'");
    // Both rows get the note, so the count is 2.
    assertEquals(2, d.executeUpdate());
    d.setQuery("SELECT id FROM dbcm_t ORDER BY id");
    rs = d.executeQuery();
    // getData with only a row index returns the whole row as an array, and ORDER BY id puts id 2
    // at row 1.
    assertEquals("2", rs.getData(1)[0]);
    // Five statements were made: two inserts, two selects and one update. Each must be closed once
    // its result is taken.
    assertEquals(5, statements.size());
    for (Statement s : statements) assertTrue(s.isClosed());
    d.close();
    assertFalse(d.isConnected());
    // Once closed, the Dbcm does not reconnect by itself, and executeQuery throws SQLException.
    try {
      d.executeQuery();
      fail();
    } catch (SQLException expected) {
    }
  }

  @Test
  public void eachDriverSpecConnectsAndRunsSql() throws Exception {
    DbcmSimpleAdaptor pg = TestSettings.postgres();
    // Port 0 here, and -1 for MySQL below, are expected to still connect.
    pg.setPort(0);
    // an adaptor with its spec set serializes, and connects again when read back
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Writing the adaptor out and reading it back checks that it serializes with its spec and
    // still connects afterwards.
    new ObjectOutputStream(bytes).writeObject(pg);
    pg = (DbcmSimpleAdaptor) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    DbcmSimpleAdaptor my = TestSettings.mysql();
    my.setPort(-1);
    DbcmSimpleAdaptor ora = new DbcmSimpleAdaptor("oracle-thin", "localhost", 0, "ORCL", "scott", "tiger");
    // Cloudscape takes no host or user and gets a new database name each run from System.nanoTime.
    // Its table never exists beforehand, which is why the DROP is skipped for it.
    DbcmSimpleAdaptor cs = new DbcmSimpleAdaptor("cloudscape", null, 0, "cloudscape-" + System.nanoTime(), null, null);
    for (DbcmSimpleAdaptor a : new DbcmSimpleAdaptor[] {pg, my, ora, cs}) {
      if (a != cs) TestSettings.update(a, "DROP TABLE IF EXISTS spec_t");
      // The inserted text holds a kanji and the spec name, so each driver round-trips non-ASCII
      // text.
      TestSettings.update(a, "CREATE TABLE spec_t (name VARCHAR(20))", "INSERT INTO spec_t VALUES ('牛 " + a.getDriverSpec() + "')");
      Dbcm d = new Dbcm(a);
      d.connect();
      d.setQuery("SELECT name FROM spec_t");
      assertEquals("牛 " + a.getDriverSpec(), d.executeQuery().getData(0, "name"));
      d.close();
    }
    Dbcm d = new Dbcm(my);
    d.connect();
    // The same column is selected under a kanji alias and under its own name. Column names are
    // therefore the labels, and the data can be found by the alias.
    d.setQuery("SELECT name AS 名前, name FROM spec_t");
    DbcmResultSet rs = d.executeQuery();
    d.close();
    // rs is read after d.close, so the result set holds its rows by itself.
    assertEquals("名前", rs.getColumnName(0));
    assertEquals("牛 mysql", rs.getData(0, "名前"));
    assertEquals("name", rs.getColumnName(1));
    try {
      // An unknown spec fails in the constructor with MissSpecException.
      new DbcmSimpleAdaptor("sybase", "localhost", 0, "db", "u", "p");
      fail();
    } catch (MissSpecException expected) {
    }
  }

  @Test
  public void sequencesOnPostgresqlAndOracle() throws Exception {
    DbcmSimpleAdaptor pg = TestSettings.postgres();
    TestSettings.update(pg, "DROP SEQUENCE IF EXISTS ushi_seq", "CREATE SEQUENCE ushi_seq");
    DbcmSimpleAdaptor ora = new DbcmSimpleAdaptor("oracle-thin", "localhost", 1521, "SEQ", "scott", "tiger");
    TestSettings.update(ora, "CREATE SEQUENCE ushi_seq");
    // A new DbcmSequence is made for each adaptor, and each adaptor's sequence starts at 1 and
    // then gives 2.
    for (DbcmAdaptor a : new DbcmAdaptor[] {pg, ora}) {
      DbcmSequence seq = new DbcmSequence(a, "ushi_seq");
      assertEquals(1, seq.getNextValue());
      assertEquals(2, seq.getNextValue());
    }
    Dbcm d = new Dbcm(pg);
    d.connect();
    // On the caller's open Dbcm, the PostgreSQL sequence goes on to 3 and the connection stays
    // open.
    assertEquals(3, new DbcmSequence(d, "ushi_seq").getNextValue());
    assertTrue(d.isConnected());
    d.close();
    try {
      // ushi_seq was never created on MySQL, so getNextValue throws SQLException.
      new DbcmSequence(TestSettings.mysql(), "ushi_seq").getNextValue();
      fail();
    } catch (SQLException expected) {
    }
    // the connection opened for a failing sequence query is closed
    pg = spy(pg);
    try {
      new DbcmSequence(pg, "no_such_seq").getNextValue();
      fail();
    } catch (SQLException expected) {
    }
    verify(pg).close(any(Connection.class));
  }
}
