package valdator.roiprotocols.smtpextern.mbean;

/**
 * Lifecycle operations for managing the external SMTP server.
 */
public interface SmtpExternServerServiceMBean
{

  /**
   * Starts the external SMTP server.
   */
  public void start();

  /**
   * Stops the external SMTP server.
   */
  public void stop();

}
