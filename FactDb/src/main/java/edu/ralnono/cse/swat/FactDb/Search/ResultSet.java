/*
 * Adapts a JDBC result to the ShoeKb result set. The rows are copied into the parent as string
 * arrays on the first getNumResults call.
 */
package edu.ralnono.cse.swat.FactDb.Search;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ResultSet extends ShoeKb.ResultSet {

   private java.sql.ResultSet sqlResult;
   private boolean wraped = false;

   public ResultSet(String[] varNames) {
     super(varNames);
   }

   public void setSqlResult(java.sql.ResultSet sqlR){
     sqlResult = sqlR;
   }

   public int getNumResults(){
     if(!wraped)
         wrapData();
     return super.getNumResults();
   }

   public void wrapData(){
     try {
       ResultSetMetaData metaData = sqlResult.getMetaData();
       int colnum = metaData.getColumnCount();


       while(sqlResult.next()){
         String[] data = new String[colnum];
         for(int i=0; i<colnum; i++)
            data[i] = sqlResult.getString(i+1);
         super.addResult(data);
       }
     }
     catch(Exception e)
     {
         System.err.println(e.getMessage());
     }
     // This is set even after an exception, so later calls never re-read a partly consumed cursor.
     wraped = true;
   }


   public boolean next() throws SQLException {
       // This moves the same JDBC cursor that wrapData drains.
       return sqlResult.next();
   }

}
