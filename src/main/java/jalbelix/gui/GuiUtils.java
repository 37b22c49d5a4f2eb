package jalbelix.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

/**
 * Swing helpers: images from the class path, a splash window, centering and simple dialogs.
 */
public class GuiUtils
{
    /**
     * The image at this class path resource, or null when there is none.
     */
    public static ImageIcon createImageIcon(String resource)
    {
        URL url = GuiUtils.class.getClassLoader().getResource(resource);
        if(url == null)
        {
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * A window showing the image, centered on the screen (not yet visible), or null when the
     * image is missing.
     */
    public static JWindow createSplashWindow(String resource)
    {
        ImageIcon img = createImageIcon(resource);
        if(img == null)
        {
            return null;
        }
        JWindow win = new JWindow();
        win.getContentPane().add(new JLabel(img));
        win.pack();
        setLocation(win);
        return win;
    }

    /**
     * Centers the component on the screen.
     */
    public static void setLocation(Component comp)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = comp.getSize();
        comp.setLocation(Math.max(0, (screen.width - size.width) / 2),
                         Math.max(0, (screen.height - size.height) / 2));
    }

    /**
     * Asks a yes/no question; true for yes.
     */
    public static boolean getConfirmation(Component parent, String message)
    {
        return JOptionPane.showConfirmDialog(parent, message, "Confirmation",
                   JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public static void showErrorMessage(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message, "Error",
                   JOptionPane.ERROR_MESSAGE);
    }
}
