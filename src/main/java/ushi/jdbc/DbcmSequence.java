package ushi.jdbc;

import java.sql.SQLException;

import ushi.util.MissSpecException;

/**
 * A sub-class of Dbcm class. This class is to manage the sequence
 * execution. If the RDBMS can not cope with the affair, the
 * adaptation of the sequence spec might be necessary like
 * DbcmSpec class.
 *
 * @see ushi.jdbc.Dbcm, ushi.jdbc.DbcmSpec
 */
public
class DbcmSequence {
  private Dbcm d;
  private String sequenceName;

  public 
  DbcmSequence(Dbcm d,String sequenceName) {
    this.d = d;
    this.sequenceName = sequenceName;
  }

  public
  DbcmSequence(DbcmAdaptor adaptor,String sequenceName) {
    this.d = new Dbcm(adaptor);
    this.sequenceName = sequenceName;
  }
  // ============================================================== CONVINIENCE

  public
  int getNextValue() throws MissSpecException,
                            SQLException
  {
    // A caller's open connection stays open; only one opened here is closed.
    boolean alreadyConnected=true;
    
    if( !d.isConnected() ) {
      d.connect();
      alreadyConnected=false;
    }
    
    String spec=d.getAdaptor().getDriverSpec();
    String s="";
    // Only postgresql and oracle-thin have SQL here; any other spec prints a message and leaves
    // the query empty.
    if( spec.equals("postgresql") )
      s="select nextval('"+sequenceName+"')";
    else if( spec.equals("oracle-thin") )
      s="SELECT "+sequenceName+".NEXTVAL FROM DUAL";
    else
      System.out.println("サポートしていません："+spec);

    d.setQuery(s);
    // Clears earlier params so the query runs as a plain Statement.
    d.setParams(null);
    
    DbcmResultSet result = null;
    try {
      result = d.executeQuery();
    } finally {
      // also when the query fails
      if( !alreadyConnected ) {
        d.close();
      }
    }

    // Reads row 0, column 0, which stays available after close because the result is held in
    // memory.
    return Integer.parseInt(result.getData(0,0));
  }
}
