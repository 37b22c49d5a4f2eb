/*
 * Management interface exposing only the start and stop lifecycle calls that CronJobService
 * implements.
 */
package valdator.roi.ejb.mbeans;

public interface CronJobServiceMBean
{
    public void start();

    public void stop();
}
