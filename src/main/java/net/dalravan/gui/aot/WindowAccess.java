package net.dalravan.gui.aot;

import java.awt.Window;

/**
 * Gives access to the "always on top" attribute of windows.
 *
 */
public interface WindowAccess {

  /**
   * Sets the specified window into the "always on top" mode, which means,
   * that the window will always be displayed over other windows independent of
   * its focus state.
   */
  void setAlwaysOnTop(Window window, boolean alwaysOnTop) throws WindowAccessException;

//=============
}//interface WindowAccess
