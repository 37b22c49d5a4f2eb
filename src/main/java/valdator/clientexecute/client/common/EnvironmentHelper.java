package valdator.clientexecute.client.common;

import java.io.File;

/**
 * Facts of the user's environment at the client.
 */
public class EnvironmentHelper {

    /**
     * The user logged on at the client.
     */
    public String getUserName()
    {
        return System.getProperty("user.name");
    }

    /**
     * The client's folder in the user's application data (APPDATA, else the home folder).
     */
    public String getAppData()
    {
        String base = System.getenv("APPDATA");
        if (base == null)
        {
            base = System.getProperty("user.home");
        }
        return base + File.separator + "clientexecute";
    }

    /**
     * The folder of getAppData(), made if missing; the client.started and clientexecute.stop files
     * lie there.
     */
    public File getUserAppPath()
    {
        File path = new File(getAppData());
        path.mkdirs();
        return path;
    }
}
