package valdator.roi.ejb.mbeans;

/**
 * Management interface exposing the start and stop lifecycle of the MetaDb warmup service.
 */
public interface MetaDbWarmupServiceMBean 
{
	   public void start();
	   public void stop();

}
