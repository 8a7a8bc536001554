/*
 * Calling unimplemented always fails: throw null raises a NullPointerException.
 */
package app.util;

public class Stub {
   
   public void unimplemented() {
      throw null;
   }
}
