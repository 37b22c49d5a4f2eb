/*
 * MBean contract exposing the service's lifecycle start and stop operations.
 */
package valdator.roi.ejb.mbeans;

public interface ToTextIndexServiceMBean {

    /**
     * MBean startup function
     */
    public void start();

    public void stop();

}
