package ushi.jdbc;

import java.sql.SQLException;

import ushi.util.MissSpecException;

/**
 * A sub-class of Dbcm class. This class is to manage the procedure
 * execution.
 *
 * @see ushi.jdbc.Dbcm
 */
public
class DbcmProcedure {

  private Dbcm d;
  private String procedureName;

  public 
  DbcmProcedure(Dbcm d,String procedureName) {
    this.d = d;
    this.procedureName = procedureName;
  }

  public
  DbcmProcedure(DbcmAdaptor adaptor,String procedureName) {
    this.d = new Dbcm(adaptor);
    this.procedureName = procedureName;
  }

  /**
   * @see Dbcm#executeProcedure
   */
  public 
  String [] call(DbcmProcParam [] params)
    throws MissSpecException,
    SQLException {
    // Connects only if needed and afterwards closes only a connection opened here, so a caller's
    // open connection is left open.
    boolean alreadyConnected=true;
    if( !d.isConnected() ) {
      d.connect();
      alreadyConnected=false;
    }
    String s;
    // call the procedure
    s = "{ call "+procedureName;
    // Builds JDBC escape syntax. For example, name P with three params gives "{ call P(?, ?, ?)}",
    // and no params gives "{ call P}".
    if( params.length > 0 ) {
      s += "(";
      for( int i=0 ; i<params.length; i++ ) {
        if( i!=0 ) s+=", ";
        s+="?";
      }
      s += ")";
    }
    s+="}";
    d.setQuery( s );
    d.setProcParams( params );
    String [] result=null;
    try {
      result = d.executeProcedure();
    } finally {
      // also when the call fails
      if( ! alreadyConnected ) {
        d.close();
      }
    }
    return result;
  }

}
