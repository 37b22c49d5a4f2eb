/*
 * Keeps a lazily created, process-wide registry of SessionControllers keyed by session id, with
 * every access synchronized.
 */
package valdator.roi.ejb.common;

import java.util.Hashtable;

public class SessionHolder  {
  public static SessionHolder sessionHolder = null;
  public Hashtable sessions = null;

  public SessionHolder() {
    sessions = new  Hashtable();
  }

  public synchronized static SessionHolder getInstance() {
    if (sessionHolder == null)
      sessionHolder = new SessionHolder();
    return sessionHolder;
  }

  public synchronized void addSession(String sessionId, SessionController sessionController) {
    // The first registration for an id wins; a later add with the same id is ignored rather than
    // replacing it.
    if (!sessions.containsKey(sessionId))
      sessions.put(sessionId, sessionController);
  }

  public synchronized void removeSession(String sessionId){
    if (sessions.containsKey(sessionId))
      sessions.remove(sessionId);
  }

  public synchronized SessionController getSession(String sessionId){
    if (sessions.containsKey(sessionId))
      return (SessionController)sessions.get(sessionId);
    // An unknown id gives null.
    return null;
  }
}
