package net.dalravan.gui.aot;

/**
A system dependent exception which contains a reference to a source and a default message.

*/
public class SystemDependentException extends Exception {

  /**Object in which the exception occurred. */
  private Object mSource;

//=============

  /**
  Returns a concrete system dependent exception with a reference to the source and specified message.
  @param source the object in which the exception occurred (usually the 'this' pointer)
  @param message the exception message
  */
  public SystemDependentException(Object source,String message) {
    super(message);
    // May be null; getSystemDependentInstance passes null.
    mSource=source;
  }//constructor

//=============

  /**Returns the object in which the exception occurred (usually the 'this' pointer).

  */
  public Object getSource() {
    // Returns the source as given, possibly null.
    return mSource;
  }//getSource

//=============
}//class SystemDependentException
