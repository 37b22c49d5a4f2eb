/*
 * Management interface exposing only the start and stop lifecycle calls that AccessCounterService
 * implements.
 */
package valdator.roi.ejb.mbeans;

public interface AccessCounterServiceMBean
{
    public void start();

    public void stop();
}
