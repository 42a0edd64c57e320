/*
 * Opens a plain JDBC connection on each connect call, using stored settings. setDriverSpec picks
 * the matching DbcmSpec and loads its driver class, so it has to run before connect; the spec then
 * builds the URL. close and reconnect act on a connection the caller passes in, and the class
 * holds no connection of its own.
 */
package ushi.jdbc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import ushi.util.MissSpecException;

/**
 * A simple database connection management class.
 */
public
class DbcmSimpleAdaptor
  implements Serializable, DbcmAdaptor {
  /**
   * Set only through setDriverSpec, which also replaces ds. ds stays null until then, and connect
   * needs it.
   */
  String driverSpec=null;
  String hostName="localhost";
  /**
   * Zero or below means unset, and connect then falls back to the spec's default port.
   */
  int port = -1;
  String database="";
  String userName="";
  String password="";
  DbcmSpec ds;
  
  public
  DbcmSimpleAdaptor() {}

  public
  DbcmSimpleAdaptor(String driverSpec,
                    String hostName,
                    int port,
                    String database,
                    String userName,
                    String password)
    throws MissSpecException {
    this.setDriverSpec(driverSpec);
    this.setHostName(hostName);
    this.setPort(port);
    this.setDatabase(database);
    this.setUserName(userName);
    this.setPassword(password);
  }

  // ================================================================== SETTER
  public final
  void setDriverSpec(String driverSpec) throws MissSpecException {
    this.driverSpec=driverSpec;
    // Names match exactly and are case-sensitive. A null spec throws NullPointerException here.
    if( driverSpec.equals("postgresql") )
      ds = new DbcmPostgreSQLSpec();
    else if( driverSpec.equals("cloudscape") )
      ds = new DbcmCloudscapeSpec();
    else if( driverSpec.equals("oracle-thin") )
      ds = new DbcmOracleThinSpec();
    else if( driverSpec.equals("mysql") )
      ds = new DbcmMySQLSpec();
    else {
      // An unknown name throws before any driver loads, which leaves driverSpec set to that name
      // and ds at its previous value.
      throw new MissSpecException("connect","driverSpec","unrecognized:"+driverSpec);
    }

    try {
      // Loading the class registers the driver with DriverManager, and the spec's getConnection
      // depends on that.
      Class.forName( ds.getDriverName() );
    } catch( ClassNotFoundException ex ) {
      throw new MissSpecException("connect","driverSpec",
                                  "cannot find the driver class "+
                                  ds.getDriverName()+":"+ex);
    }
  }

  public final
  void setHostName(String hostName) {
    this.hostName=hostName;
  }

  public final
  void setPort(int port) {
    this.port = port;
  }

  public final
  void setDatabase(String database) {
    this.database=database;
  }

  public final
  void setUserName(String userName) {
    this.userName=userName;
  }

  public final
  void setPassword(String password) {
    this.password=password;
  }

  // ================================================================= GETTER
  public final
  String getDriverSpec() {
    return driverSpec;
  }

  public final
  String getHostName(){
    return hostName;
  }

  public final
  int getPort(){
    return port;
  }

  public final
  String getDatabase() {
    return database;
  }

  public final
  String getUserName() {
    return userName;
  }

  public final
  String getPassword() {
    return password;
  }

  // ================================================================ CONTROLL
  /**
   * implementation for DbcmAdaptor interface
   */
  public
  Connection connect()
    throws MissSpecException,
    SQLException {
    Connection conn;
    // For example, port 5433 with postgresql passes 5433 through, while port -1 calls the
    // four-argument form, which uses 5432.
    if( port > 0 ) {
      conn=ds.getConnection(hostName,port,database, userName, password);
    } else {
      conn=ds.getConnection(hostName,database, userName, password);
    }

    return conn;
  }

  public
  void close(Connection conn) {
    try {
      conn.close();
    } catch( SQLException ex ) {
      // Errors are printed and dropped, so close does not throw SQLException.
      System.out.println("Warning DbcmSimpleAdaptor.close caught SQLException: "+ex);
    }
  }

  public
  Connection reconnect(Connection current)
      throws MissSpecException, SQLException
  {
    // Unlike in close, a failure here propagates, and no new connection is opened.
    current.close();
    return connect();
  }
}
