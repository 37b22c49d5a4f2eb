package valdator.roiprotocols.smb.service.mbean;

/**
 * <p>permits start- and stop operations of a new valdator SMB service </p>
 */
public interface NewSmbServerServiceMBean {

    /**
     * Schedules the servers and returns before they run.
     */
    public void start();

    /**
     * Destroys whichever servers were started.
     */
    public void stop();
}
