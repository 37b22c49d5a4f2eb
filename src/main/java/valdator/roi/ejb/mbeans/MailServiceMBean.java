/*
 * Management interface exposing the start and stop lifecycle of the mail service.
 */
package valdator.roi.ejb.mbeans;

public interface MailServiceMBean
{
	   public void start();
	   public void stop();
}
