/*
 * Management interface with the start and stop lifecycle calls that DeRegisterJMSService
 * implements.
 */
package valdator.roi.ejb.mbeans;

public interface DeRegisterJMSServiceMBean {
	
	public void start();
	public void stop();
}
