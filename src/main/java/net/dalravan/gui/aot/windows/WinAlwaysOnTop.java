package net.dalravan.gui.aot.windows;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import net.dalravan.gui.aot.WindowAccess;
import net.dalravan.gui.aot.WindowAccessException;

/**
 * This class gives access to windows specific addressing of the "always on top" attribute,
 * which controls whether a window floats on the desktop independent of its focus state - or not.
 * <p>
 * To provide a platform independent way for access to this feature, this class does not
 * address the HWND parameter directly, but identifies it by window title and position.
 * <p>
 * <strong>Note:</strong> The completeness of the arguments of the native function {@link #getHWND}
 * means physically nothing. The reason is, that Windows isn't able to provide a
 * correct identification in all a window's relevant properties from the point of view
 * of applying a window to a window class instance in an abstract way. So the implementation
 * of the native function uses a heuristic approach. Thus the most existing graphical windows
 * can be put in "always on top" mode.
 * ATTENTION: The native library WinAlwaysOnTop.dll has to be placed in one of the
 * systems PATH directories.
 *
 */
public final class WinAlwaysOnTop implements WindowAccess {

  // name of the native library
  public static final String LIBRARY_NAME = "WinAlwaysOnTop";

  // appended to the window title to identify the native window
  private static final String TITLE_IDENTIFICATOR = "       ";


// ===========================================

  /** Loads the native library from the specified path.
  */
  public WinAlwaysOnTop(String libraryName) throws WindowAccessException {
    try {
      // The message reports LIBRARY_NAME rather than the path that failed, and includes the link
      // error text.
      System.load(libraryName);
    } catch (java.lang.UnsatisfiedLinkError exc) {
       throw new WindowAccessException(
        this,
        "The needed native library \""+WinAlwaysOnTop.LIBRARY_NAME+"\" couldn't be loaded."+
        " This file must be placed in one of the system PATH directories.\n"+
        exc
      );
    }
  }//default constructor

// ===========================================

  /** Sets the specified window into the "always on top" mode, which means, that the will always be displayed over
  other windows independent of its focus state.
  */
  public synchronized void setAlwaysOnTop(Window window, boolean alwaysOnTop) throws WindowAccessException {
    // Synchronized per instance, so calls through one instance never interleave their title
    // changes.
    int hndw;
    // specific requests
    if (window instanceof Frame) {
      Frame f = (Frame)window;
      String oldTitle = f.getTitle();
      // The temporary suffix separates this window from others with the same title while the
      // native lookup runs. The original title is put back right after.
      f.setTitle(oldTitle+WinAlwaysOnTop.TITLE_IDENTIFICATOR);
      // Frames pass their Java class name as the window class. Dialogs use "SunAwtDialog", and
      // plain windows use "SunAwtWindow" with an empty title.
      hndw = getHWNDZw(oldTitle+WinAlwaysOnTop.TITLE_IDENTIFICATOR,
          f.getX(),f.getY(),f.getWidth(),f.getHeight(),window.getClass().getName());
      f.setTitle(oldTitle);
    } else if (window instanceof Dialog) {
      Dialog d = (Dialog)window;
      String oldTitle = d.getTitle();
      d.setTitle(oldTitle+WinAlwaysOnTop.TITLE_IDENTIFICATOR);
      hndw = getHWNDZw(oldTitle+WinAlwaysOnTop.TITLE_IDENTIFICATOR,d.getX(),d.getY(),d.getWidth(),d.getHeight(),"SunAwtDialog");
      d.setTitle(oldTitle);
    } else {
      hndw = getHWNDZw("",window.getX(),window.getY(),window.getWidth(),window.getHeight(),"SunAwtWindow");
    }
    // A negative handle means no window matched.
    if ( hndw<0 ) {
      throw new WindowAccessException(this,"The needed window couldn't be identified.");
    }
    // invoke native method, which sets the desired properties
    if (setAOT(hndw,alwaysOnTop)!=0) {
      throw new WindowAccessException(
        this, "The window attribute 'always on top' couldn't be set to the existing window."
      );
    }
  }//setAlwaysOnTop

  // logs the search parameters and looks up the window handle
  private int getHWNDZw(String title, int x, int y, int w, int h, String windowClass) {
                  // Every lookup is logged to System.err with its search parameters.
                  System.err.println("Windows: "+title+", "+x+", "+y+", "+w+", "+h+", "+windowClass);
                 return getHWND(title,x, y, w, h,windowClass);
  }

  /** Tries to identify a window's HWND by a "combination" of this found parameters. */
  private synchronized native int getHWND(String title, int x, int y, int w, int h, String windowClass);

// ===========================================

  /** Sets the "always on top" attribute of the window with the specified HWND handle resp. removes it.
  @see #getHWND
  */
  private synchronized native int setAOT(int hwnd, boolean alwaysOnTop);

// ===========================================
}//final class WinAlwaysOnTop
