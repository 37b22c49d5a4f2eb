package net.dalravan.gui.aot;

/**
An exception which contains the window access object, the message.
*/
public class WindowAccessException extends Exception {

  /**Object in which the exception occurred. */
  private Object mSource;

//=============

  /**
  Returns a concrete exception with a reference to the source and specified message.
  @param source the object in which the exception occurred (usually the 'this' pointer)
  @param message the exception message
  */
  public WindowAccessException(Object source, String message) {
    super(message);
    // In the shown callers this is the WinAlwaysOnTop instance that failed.
    mSource=source;
  }//constructor

//=============

  /**Returns the source object in which the exception occurred (usually the 'this' pointer).
  */
  public Object getSource() {
    // Returned as given to the constructor; the type is Object, so callers must cast.
    return mSource;
  }//getSource

//=============

}//class WindowAccessException
