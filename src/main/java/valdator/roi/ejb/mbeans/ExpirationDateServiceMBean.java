/*
 * Management interface exposing the start and stop lifecycle of the expiration service.
 */
package valdator.roi.ejb.mbeans;

public interface ExpirationDateServiceMBean
{
	   public void start();
	   public void stop();

}
