/*
 * Serializable base whose subclasses implement disconnect, which may throw.
 */
package valdator.roi.ejb.common;

import java.io.Serializable;

public abstract class SessionDisconnectCallBack implements Serializable {
  public SessionDisconnectCallBack() {
  }

  abstract public void disconnect() throws Exception;
}
