/*
 * MBean contract exposing the service's lifecycle start and stop operations.
 */
package valdator.roi.ejb.mbeans;

public interface TimePhasedActionServiceMBean {
    public void start();

    public void stop();
}
