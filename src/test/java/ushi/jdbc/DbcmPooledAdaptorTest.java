/*
 * Exercises DbcmPooledAdaptor against the PostgreSQL test server. The last two constructor
 * arguments act as a starting count and a limit: 2 and 3 in the first test, 0 and 1 in the second.
 * The tests cover handing out distinct connections, growing past the start, blocking at the limit,
 * reuse of returned connections, dropping closed ones, and a waiter recovering once a background
 * connect stops failing.
 */
package ushi.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ushi.TestSettings;

public class DbcmPooledAdaptorTest {

  @Test(timeout = 60000)
  public void poolHandsOutGrowsWaitsAndReplaces() throws Exception {
    DbcmSimpleAdaptor s = TestSettings.postgres();
    DbcmPooledAdaptor pool = new DbcmPooledAdaptor("postgresql", s.getHostName(), s.getPort(),
        s.getDatabase(), s.getUserName(), s.getPassword(), 2, 3);
    Connection c1 = pool.connect();
    Connection c2 = pool.connect();
    // Both connections come from the two the pool starts with.
    assertNotSame(c1, c2);
    // the pool is empty: a third connection is opened in the background
    Connection c3 = pool.connect();
    assertFalse(c3.isClosed());
    assertNotSame(c3, c1);
    assertNotSame(c3, c2);
    // full: the next caller waits until a connection is closed
    FutureTask<Connection> waiting = new FutureTask<>(pool::connect);
    new Thread(waiting).start();
    // The sleep gives the waiting thread time to block, so isDone still being false shows that
    // connect is waiting rather than failing.
    Thread.sleep(500);
    assertFalse(waiting.isDone());
    pool.close(c2);
    // The waiter receives the very object just returned, not a new connection.
    assertSame(c2, waiting.get(10, TimeUnit.SECONDS));
    // a connection found closed is dropped; reconnect gives another
    c1.close();
    pool.close(c1);
    Connection c4 = pool.reconnect(c3);
    assertFalse(c4.isClosed());
    assertNotSame(c4, c1);
    assertNotSame(c4, c3);
  }

  @Test(timeout = 60000)
  public void waitersTryAgainAfterAFailedBackgroundConnection() throws Exception {
    DbcmSimpleAdaptor s = TestSettings.postgres();
    DbcmPooledAdaptor pool = new DbcmPooledAdaptor("postgresql", s.getHostName(), s.getPort(),
        s.getDatabase(), s.getUserName(), "wrong-password", 0, 1);
    // toString leaves the password out.
    assertFalse(pool.toString().contains("wrong-password"));
    FutureTask<Connection> waiting = new FutureTask<>(pool::connect);
    new Thread(waiting).start();
    Thread.sleep(300);
    // The password is set while this thread holds the pool's monitor. The waiting connect then
    // succeeds within ten seconds.
    synchronized (pool) {
      pool.setPassword(s.getPassword());
    }
    assertFalse(waiting.get(10, TimeUnit.SECONDS).isClosed());
  }
}
