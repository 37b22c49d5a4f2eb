/*
 * Management interface for TextIndexService, with its start and stop calls.
 */
package valdator.roi.ejb.mbeans;

public interface TextIndexServiceMBean {
    public void start();
    public void stop();

}
