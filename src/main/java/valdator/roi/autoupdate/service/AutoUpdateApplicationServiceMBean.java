/*
 * Management interface that exposes start, stop and the two path settings that start reads.
 */
package valdator.roi.autoupdate.service;

public interface AutoUpdateApplicationServiceMBean {
  public void start();
  public void stop();
  
  public void setServerHomeEnv(String serverHomeEnv);
  public void setDeployDirectory(String deployDirectory);
}
