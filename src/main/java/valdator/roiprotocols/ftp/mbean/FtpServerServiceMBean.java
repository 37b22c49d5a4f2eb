package valdator.roiprotocols.ftp.mbean;

/**
 * Management interface exposing start and stop of the FTP server.
 */
public interface FtpServerServiceMBean 
{
    /**
	 * Starts the FTP server
	 * 
	 */
    public void start();

    /**
	 * Stops the FTP server
	 * 
	 */
    public void stop();
}
