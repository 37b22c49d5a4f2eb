/*
 * Lifecycle contract implemented by UpdateSessionInfoService: start begins initialization and stop
 * unsubscribes.
 */
package valdator.roi.ejb.mbeans;

public interface UpdateSessionInfoServiceMBean {
    public void start();

    public void stop();
}
