/*
 * Holds one process-wide SessionController reference, initially null.
 */
package valdator.roi.ejb.common;

public class SessionControllerStatic {
    public static SessionController sessionController = null;
}
