/*
 * Supplies connections from a DataSource found by its JNDI name. setJndiName has to succeed before
 * connect will work. reconnect closes the old connection and then takes a new one from the same
 * source.
 */
package ushi.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import ushi.util.MissSpecException;

/**
 * Jndi and J2EE kind of a database connection pool.
 */
public
class DbcmDataSource implements DbcmAdaptor {

  protected String jndiName = null;
  protected DataSource ds = null;

  public
  DbcmDataSource() {}

  public
  DbcmDataSource(String jndiName) throws MissSpecException {
    setJndiName(jndiName);
  }

  // ================================================================= CONTROL

  public
  String getDriverSpec() { return "undefined"; };

  public
  void setJndiName(String v) throws MissSpecException {
    // The name is kept even when the lookup below fails.
    this.jndiName = v;
    // The lookup runs right away, so a bad name fails when it is set rather than at connect.
    // Naming errors come back as MissSpecException.
    try {
      Context c = new InitialContext();
      this.ds=(DataSource)c.lookup(jndiName);
      if( ds == null )
        throw new MissSpecException("cannot lookup specified database " +
                                    "resource: "+v);
    } catch( NamingException ex ) {
      throw new MissSpecException("cannot lookup database resource from " +
                                  "jndi namespace: "+ex.toString());
    }
  }
  
  public
  Connection connect()
    throws MissSpecException,
    SQLException {
    if( ds == null )
      throw new MissSpecException("set JNDI name of required database resource.");

    return ds.getConnection();
  }

  public
  Connection reconnect(Connection con)
    throws MissSpecException,
    SQLException {
    close(con);
    return connect(); 
  }

  public
  void close(Connection con) {
    try {
      con.close();
    } catch(SQLException ex) {
    }
  }

}
