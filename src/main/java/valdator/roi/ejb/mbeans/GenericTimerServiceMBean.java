/*
 * Management interface for timer services: lifecycle plus schedule settings (delay and period in
 * minutes, date, hour, minute).
 */
package valdator.roi.ejb.mbeans;

public interface GenericTimerServiceMBean
{
   public void start();
   public void stop();
   public void setDelay(long delay);
   public void setPeriod(long period);
   public void setDate(String date);
   public void setHour(String _s);
   public void setMinute(String _s); 
}
