/*
 * Contract that Dbcm hands connection work to: opening, replacing and releasing a JDBC connection.
 */
package ushi.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import ushi.util.MissSpecException;

/**
 * Interface of connection adaptor.
 */
public 
interface DbcmAdaptor {
  /**
   * Spec name that DbcmSequence compares against to choose its sequence SQL.
   */
  public 
  String getDriverSpec();
  
  public
  Connection connect() throws MissSpecException, SQLException;

  public
  Connection reconnect(Connection conn) throws MissSpecException, SQLException;

  public
  void close(Connection conn);
}
