package valdator.roiprotocols.smtp.mbean;

/**
 * Standard MBean naming: this interface pairs with SmtpServerService.
 */
public interface SmtpServerServiceMBean
{

	/**
	 * Start the service
	 */
	public void start();

	/**
	 * stop the service
	 */
	public void stop();
}
