package ushi.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import ushi.util.MissSpecException;

/**
 * Connection manager class with JDBC 1.x
 * compliance. A main usage of this class is to manage jdbc session
 * in middle-ware sides. Class Dbcm handles JDBC in an atomic
 * transaction, and delegates the responsibility of managing session
 * and connection pool outside.
 *
 * @see ushi.jdbc.DbcmAdaptor
 */
public
class Dbcm {

  /**
   * The adaptor opens and closes connections; this class only keeps the one it was given, and conn
   * stays null until connect succeeds.
   */
  DbcmAdaptor adaptor=null;
  Connection conn=null;
  String query=null;
  /**
   * When params is null, queries run as a plain Statement; otherwise each entry is bound in order
   * as a string to a '?' placeholder.
   */
  String [] params=null;
  DbcmProcParam [] procParams=null;

  public
  Dbcm() {}

  public
  Dbcm(DbcmAdaptor adaptor) { this.setAdaptor(adaptor); }

  public final void setAdaptor(DbcmAdaptor adaptor) {
    this.adaptor=adaptor;
  }
  
  public final DbcmAdaptor getAdaptor() {
    return this.adaptor;
  }

  public
  void connect() throws MissSpecException, SQLException {
    this.conn = adaptor.connect();
  }
  
  public
  void reconnect() throws MissSpecException, SQLException {
    // The adaptor may return a different Connection, so the field takes whatever it gives back.
    this.conn = adaptor.reconnect( conn );
  }
  
  public
  void close() {
    adaptor.close( conn );
    // Cleared so that isConnected reports false and later execute calls fail before touching the
    // connection.
    this.conn = null;
  }

  public
  boolean isConnected() {
    return conn!=null;
  }

  public final 
  Connection getConnection() {
    return conn;
  }

  public final
  void setQuery(String q) {
    this.query = q;
  }

  public final
  void setParams(String [] ss) {
    this.params = ss;
  }

  public final
  void setParam(String s) {
    // Replaces any earlier parameter array with a one-element array.
    this.params = new String[1];
    this.params[0] = s;
  }
  
  public
  DbcmResultSet executeQuery()
    throws SQLException {
    if( ! isConnected() )
      throw new SQLException("executeQuery failed! : not connected to DBMS.");
    ResultSet rs;    
    // The statement is closed on leaving; DbcmResultSet has already copied every row into memory
    // and closed rs by then.
    if( params == null ) {
      try( Statement s = conn.createStatement() ) {
        rs = s.executeQuery( query );
        return new DbcmResultSet( rs );
      }
    } else {
      try( PreparedStatement ps = conn.prepareStatement(query) ) {
        // JDBC parameter indexes start at 1, so params[0] binds to the first '?'.
        for(int i=0;i<params.length;i++) ps.setString(i+1, params[i]);
        rs = ps.executeQuery();
        return new DbcmResultSet( rs );
      }
    }
  }

  public
  int executeUpdate() throws SQLException {
    if( ! isConnected() )
      throw new SQLException("executeUpdate failed! : not connected to DBMS.");
    if( params == null ) {
      try( Statement s = conn.createStatement() ) {
        return s.executeUpdate( query );
      }
    } else {
      try( PreparedStatement ps = conn.prepareStatement(query) ) {
        for(int i=0;i<params.length;i++) ps.setString(i+1, params[i]);
        return ps.executeUpdate();
      }
    }
  }


  public final
  void setProcParams(DbcmProcParam [] ds) {
    this.procParams = ds;
  }

  /**
   * execute the procedure. The procedure takes only a
   * one-dimensional string parameters. The procedure might have
   * return value like below:
   *
   * CREATE PROCEDURE NewCID(inID  IN Char,
   *                         outID OUT Char) AS
   *     my_sql      VARCHAR2(1200);
   *     label       VARCHAR2(20);
   * BEGIN
   *  label := inID;
   *  my_sql := 'CREATE TABLE NEWTABLE
   *                         (ID INT, TAG VARCHAR2(100))';
   *  EXECUTE IMMEDIATE my_sql;
   *  outID := 'newly created table NEWTABLE';
   * END;
   * /
   * you can not apply this method to the execution for function
   * (pl/sql function used in postgres, etc)
   *
   */
  public
  String [] executeProcedure()
    throws MissSpecException,
    SQLException {
    if( ! isConnected() )
      throw new SQLException("executeProcedure failed! : not connected to DBMS.");
    // The statement is closed on leaving, on the error paths too.
    try( CallableStatement cs = conn.prepareCall(query) ) {
      int outParamCount=0;
      if( procParams == null )
        throw new MissSpecException("executeProcedure","procParams","(null)");
      for(int i=0; i < procParams.length ; i++) {
        // Entry i maps to placeholder i+1. IN values are bound as strings; OUT entries are
        // registered as VARCHAR and counted to size the result.
        if( procParams[i].getDir() == DbcmProcParam.IN )
          cs.setString(i+1,procParams[i].getValue());
        else if( procParams[i].getDir() == DbcmProcParam.OUT ) {
          cs.registerOutParameter(i+1,Types.VARCHAR);
          outParamCount++;
        }
      }
      cs.execute();
      String [] result = new String[outParamCount];
      int count = 0;
      // OUT values come back in declaration order with IN positions skipped. For example, directions
      // IN, OUT, OUT give a two-element array read from placeholders 2 and 3.
      for(int i=0; i < procParams.length ; i++) {
        if( procParams[i].getDir() == DbcmProcParam.OUT ) {
          result[count++] = cs.getString(i+1);
        }
      }
      return result;
    }
  }
}
