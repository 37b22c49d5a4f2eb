package valdator.roi.ejb.mbeans;

/**
 * MBean management interface: start and stop of the timer service.
 */
public interface TimePhasedActionTimerServiceMBean {

    /**
     * MBean startup function
     */
    public void start();

    /**
     * MBean stop function
     */
    public void stop();

}
