package valdator.clientexecute.client.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log of the client execution server, written to standard error with the time of each line.
 */
public class ClientExecuteLog {

    public static synchronized void log(String message)
    {
        System.err.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message);
    }

    public static synchronized void printException(Throwable t)
    {
        log("Exception: " + t);
        t.printStackTrace(System.err);
    }
}
