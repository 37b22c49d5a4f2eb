/*
 * Management interface for TestEventService, with its start and stop calls.
 */
package valdator.roi.ejb.mbeans;

public interface TestEventServiceMBean {
    public void start();
    public void stop();

}
