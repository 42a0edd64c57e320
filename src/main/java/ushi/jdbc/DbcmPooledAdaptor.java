package ushi.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import ushi.util.MissSpecException;

/**
 * A connection pool adaptor for JDBC.
 */
public
class DbcmPooledAdaptor
  extends DbcmSimpleAdaptor
  implements Runnable {

  /**
   * Idle connections wait in availableConnections, and handed-out ones move to busyConnections.
   */
  Vector availableConnections;
  Vector busyConnections;
  // default values
  int initialConnections=10;
  int maxConnections=30;
  /**
   * Stays true while a background thread opens a connection, so only one such thread is started at
   * a time.
   */
  boolean pending=false;

  public
  DbcmPooledAdaptor(String driverSpec,
                    String hostName,
                    int port,
                    String database,
                    String userName,
                    String password,
                    int initialConnections,
                    int maxConnections) throws SQLException,
                                               MissSpecException,
                                               ClassNotFoundException {
    this.setDriverSpec(driverSpec);
    this.setHostName(hostName);
    this.setPort(port);
    this.setDatabase(database);
    this.setUserName(userName);
    this.setPassword(password);
    this.initialConnections = initialConnections;
    this.maxConnections = maxConnections;

    // All initial connections are opened up front; any failure here aborts construction.
    availableConnections = new Vector(initialConnections);
    busyConnections = new Vector();
    for(int i=0; i<initialConnections; i++)
      availableConnections.addElement(makeNewConnection());
  }

  /**
   * Opens a new physical connection through the simple adaptor.
   */
  protected synchronized
  Connection makeNewConnection()
    throws MissSpecException,
    SQLException {
    // Calls the simple adaptor's connect, because this class's own connect hands out pooled
    // connections instead of opening new ones.
    return super.connect();
  }


  // =================================================== pooled adaptor methods
  // ++++++++++++++++++++++++++++++++++++++++++++++ DbcmAdaptor implementation
  public synchronized
  Connection connect()
    throws MissSpecException,
    SQLException
  {
    System.out.println("DbcmPooledAdaptor.connect...");
    Connection current=null;

    if( !availableConnections.isEmpty() ) {
      System.out.println("cacheing...");
      // Takes the most recently returned connection from the end of the list.
      current=(Connection)availableConnections.lastElement();
      System.out.println("current="+current.toString());
      int index=availableConnections.size()-1;
      availableConnections.removeElementAt(index);
      // A closed connection is dropped rather than handed out, and the request is retried with the
      // next one.
      if( current.isClosed() ) {
        // When connection DBMS has closed because of timeout,
        // below code seems effective.
        notifyAll();
        return connect();
      }      
      busyConnections.addElement(current);
      return current;
    } else { // ============ request a new connection in the background and wait
      System.out.println("non/cacheing...");
      // The pool only grows while it is under maxConnections; when it is full, the caller waits
      // until close returns a connection.
      if( totalConnections() < maxConnections && !pending ) {
        System.out.println("background...");
        makeBackgroundConnection();
      }
      try
      {
        // Woken by run after a new connection is added or a background attempt fails, or by
        // close. The recursive call then rechecks the pool; an interruption ends the wait.
        wait();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new SQLException("DbcmPooledAdaptor.connect interrupted: "+e);
      }
      return connect();
    }
  }

  private
  void makeBackgroundConnection() {
    pending = true;
    try {
      Thread t = new Thread(this);
      t.start();
    }
    catch(OutOfMemoryError oomEx) { 
      // ignore
    }
  }

  public
  void run() {
    try {
      Connection current = makeNewConnection();
      synchronized(this) {
        // The connection is added and pending cleared under the lock, then every waiter is woken
        // so one can take it.
        availableConnections.addElement(current);
        pending = false;
        notifyAll();
      }
    }
    catch(Exception e) {
      // give up on making the background connection, and wake the waiters so that they try again
      synchronized(this) {
        pending = false;
        notifyAll();
      }
    } }

  public synchronized
  void close(Connection current) {
    // Returned connections go back to the idle list instead of being closed.
    busyConnections.removeElement(current);
    availableConnections.addElement(current);
    // Wake up threads that are waiting for a connection
    notifyAll();
  }
  
  public synchronized 
  Connection reconnect(Connection current)
    throws MissSpecException,
    SQLException
  {
    // The old connection leaves the busy list and is closed, not pooled, and the caller gets
    // another pooled one.
    busyConnections.removeElement(current);
    super.close(current);
    System.err.println("Connection has shut down. trying re-connection...");
    return connect();
  }
  // ++++++++++++++++++++++++++++++++++++++++++++++++++ pooled adaptor methods
  private final synchronized
  int totalConnections() {
    // Counts both idle and handed-out connections against maxConnections.
    return availableConnections.size() +
      busyConnections.size();
  }

  public synchronized
  String toString() {
    return ("DbcmPooledAdaptor-ConnectionPool("+
                  this.getDriverSpec()+
                  ","+this.getHostName()+
                  ","+this.getPort()+
                  ","+this.getDatabase()+
                  ","+this.getUserName()+
                  ",********)");
  }
}
