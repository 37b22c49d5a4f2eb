/*
 * Keeps per-client WebDAV state: the credentials and SessionController given at construction, the
 * current URI, and a start folder for each servlet folder. The username cannot change after
 * construction, while the password and the controller can be replaced.
 */
package valdator.roiprotocols.webdav.common;

import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class WebDavSession
{
    private String username = null;
    private String password = null;
    private SessionController sessionController = null;
    private String uri = null; 
    
    /**
     * Maps a servlet folder to its start folder; the first start folder set for a key is the one
     * that stays.
     */
    private Hashtable startFolderHash = new Hashtable();

    public WebDavSession(String username, String password, SessionController sessionController)
    {
        this.username = username;
        this.password = password;
        this.sessionController = sessionController;
    }

    public String getName()
    {
        return username;
    }
    
    public String getPassword()
    {
        return password;
    }
    public void setPassword(String password)
    {
        this.password = password;
    }
    public SessionController getSessionController()
    {
        return sessionController;
    }
    public void setSessionController(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }
    
    /**
     * Context path plus servlet path, so "/ctx" and "/dav" give "/ctx/dav".
     */
    public String getServletPath(HttpServletRequest req)
    {
        return new StringBuffer().append(req.getContextPath()).append(req.getServletPath()).toString();        
    }	    
    
	public String getStartFolder(String servletFolder)
	{
		// Returns null when no start folder has been set for this servlet folder.
		return (String)startFolderHash.get(servletFolder);
	}    
	
	public void setStartFolder(String startFolder, String servletFolder)
	{
		// Locking on the Hashtable itself makes the check and the put one step, so two racing
		// callers cannot both put, and the first value wins.
		synchronized(startFolderHash)
		{
			if(startFolderHash.containsKey(servletFolder) == false)
			{
				startFolderHash.put(servletFolder,startFolder);
			}
		}
	}	      
}
