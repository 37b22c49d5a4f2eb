/*
 * Management interface for SessionUnLockService, with its start and stop calls.
 */
package valdator.roi.ejb.mbeans;

public interface SessionUnLockServiceMBean {
    public void start();
    public void stop();

}
