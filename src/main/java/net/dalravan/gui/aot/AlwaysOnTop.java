package net.dalravan.gui.aot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import net.dalravan.gui.aot.windows.WinAlwaysOnTop;

/**
 * This class lets you set a window in a system dependent way in the "always on top" mode,
 * which means, that the window will always be displayed over other windows independent of
 * its focus state.
 *<p>
 * The package currently supports Windows only.
 *
 */
public class AlwaysOnTop {

  /** The system property key, that refers to the system dependent AlwaysOnTop object.
    * As default it is set to "net.dalravan.gui.aot.AlwaysOnTop".
  */
  private static final String SYSPROP_INSTANCE = "net.dalravan.gui.aot.AlwaysOnTop";

// ===========================================


  // prevent instantiation of this class
  private AlwaysOnTop() {
    // nothing to do
  }

// ===========================================

  /** Returns an object which lets you set system dependent the "always on top" attribute to any real window.
  For this a underlying native interface is used. The dll/so file which providing this native feature has to
  be specified by the first parameter.
  @param libraryName refers to the native library, which provides system dependent access to the always on top logic (dll, so ...)
  @return an object which lets you set system dependent the "always on top" attribute to any real window, you want
  @exception SystemDependentException a system dependent exception which contains a reference to the source and a default message
  */
  public static WindowAccess getSystemDependentInstance(String libraryName)
  throws SystemDependentException, WindowAccessException {
    // Only OS names containing "Windows" get an implementation. Each call builds a new instance,
    // so the library is loaded again.
    WindowAccess instance = null;

    // get operating system
    String os = System.getProperty("os.name");
    // get appropriate instance
    if ( os.indexOf("Windows")!=-1 ) instance = new WinAlwaysOnTop(libraryName);

    // exception when no matching instance was found
    if ( instance==null ) {
      // The source is null because there is no instance in this static context.
      throw new SystemDependentException(
        null,
        "Your operating system \""+os+"\" isn't supported yet by this 'always on top' package."+
        " Contact the author (contact@aot.example) please, if you are able to implement a port for \""+os+"\"."
      );
    }

    return instance;
  }//getSystemDependentInstance

 /** Testing method for direct startup */
 public static void main(String[] args) {
   // create window, of which is toggled the "always on top" state
   final JFrame frame = new JFrame();
   frame.setSize(350,150);
   frame.setTitle("Normal Frame");
   // create button, which toggles the on-top state
   JButton button = new JButton("Toggle");
   frame.getContentPane().add(button);
   button.addActionListener(new ActionListener() {
     boolean onTop = false;
     public void actionPerformed(ActionEvent evt) {
       // The assignment flips onTop before the test, so the title follows the new state.
       if (onTop = !onTop) frame.setTitle("Always on top Frame");
       else                frame.setTitle("Normal Frame");
       // set on top
       try {
         // The path goes to System.load, which needs an absolute file name.
         String libraryName = "c:\\winnt\\WinAlwaysOnTop.dll";
         // The native lookup reads the current title, so the title change above must come first.
         AlwaysOnTop.getSystemDependentInstance(libraryName).setAlwaysOnTop(frame,onTop);
       } catch(SystemDependentException exc) {
         System.err.println(exc);
       } catch(WindowAccessException exc) {
         System.err.println(exc);
       }
     }//actionPerformed
   } );//button.addActionListener
   // the standard stuff
   frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
   frame.show();
 }

//=============
}//class AlwaysOnTop
