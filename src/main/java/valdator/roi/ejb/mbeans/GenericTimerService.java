/*
 * Base class for timer-driven services: subclasses supply the TimerTask and may override the
 * initialize hook. The start method turns the configured delay and period (both in minutes), date
 * (yyyy/MM/dd) or hour and minute of day into a schedule on a daemon Timer. The setters must be
 * called before start, because start reads the fields only once.
 */
package valdator.roi.ejb.mbeans;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class GenericTimerService implements GenericTimerServiceMBean
{
  private long delay = -1;
  private long period = -1;
  private String date = null;
  private String hour = null;
  private String minute = null;
  private Timer timer = null;
  
  public void start()
  {
	Date startDate = null;	
    
	try {
	  // An explicit date takes priority over hour and minute. A parse error is printed and leaves
	  // startDate null.
	  if(date != null){
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	    startDate = sdf.parse(date);	    
	  }
	  else if( (hour != null) && (minute != null) ) {
		startDate = new Date();
		startDate.setHours( Integer.parseInt(hour));
		startDate.setMinutes( Integer.parseInt(minute));
		// Only the hour and minute are replaced, so the seconds and milliseconds stay at their
		// current values. If that time of day has already passed, the start moves one day
		// (86,400,000 ms) ahead; for example, 02:30 requested at 10:00 runs at 02:30 the next day.
		if(startDate.getTime() < System.currentTimeMillis()) {
			startDate = new Date(startDate.getTime() + (24*3600*1000));
		}		  
	  }
	}
	catch(Exception e){
	  e.printStackTrace(System.err);
    }
    
    timer = new Timer(true);
    System.err.println("**************************************************");
    System.err.println("TimerTask, class: " + getClass().getName());
    
    // A delay wins over any start date. For example, delay 5 and period 60 give a first run after
    // 300,000 ms and then one every 3,600,000 ms. If neither a delay nor a start date is set,
    // nothing is scheduled, but initialize still runs.
    if( (delay != -1) && (period != -1) ) {
      System.err.println("Timer: Delay: " + delay + ", Period: " + period);
      timer.schedule(getTimerTask(), delay*1000*60, period *1000*60 );
    }
    else if(delay != -1) {
      System.err.println("Timer: Delay: " + delay);
      timer.schedule(getTimerTask(), delay*1000*60);
    }
    else if( (startDate != null) && (period != -1) ) {
      System.err.println("Timer: StartDate: " + startDate + ", Period: " + period);
      timer.schedule(getTimerTask(), startDate, period*1000*60);
    }
    else if(startDate != null) {
      System.err.println("Timer: StartDate: " + startDate);
      timer.schedule(getTimerTask(), startDate);
    }
    initialize();
    System.err.println("**************************************************");
  }
  
  public void stop()
  {
    // Assumes start has already created the timer.
    timer.cancel();
    timer = null;
  }
  
  protected abstract TimerTask getTimerTask();
  
  protected void initialize() {
  }
  
  public void setDelay(long delay)
  {
	      this.delay = delay;
  } 
  
  public void setPeriod(long period)
  {
	      this.period = period;
  } 
  
  public void setDate(String date)
  {
	      this.date = date;
  }
  
  public void setHour(String _s) {
	  hour = _s;
  }
  
  public String getHour() {
	  return hour;
  }
  
  public void setMinute(String _s) {
	  minute = _s;
  }
  
  public String getMinute() {
	  return minute;
  }
}
