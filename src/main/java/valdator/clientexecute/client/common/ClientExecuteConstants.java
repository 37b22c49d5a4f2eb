package valdator.clientexecute.client.common;

/**
 * Settings of the client installation.
 */
public class ClientExecuteConstants {

    /**
     * The folder the client is installed in (holding "clientexecute/scripts"): the system property
     * "clientexecute.home", else the working directory.
     */
    public static String getBasePath()
    {
        return System.getProperty("clientexecute.home", System.getProperty("user.dir"));
    }
}
