/*
 * Interface whose one method, makeWebQuery, has implementers build and return a String.
 */
package edu.ralnono.cse.swat.FactDb.Search;

public interface WebQueryString {
  public String makeWebQuery();
}
