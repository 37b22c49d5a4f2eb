/*
 * Shared groundwork for the WebDAV method classes. Subclasses override the empty run, map the
 * request URI to a repository path with getFullPath, and fetch objects through
 * getGlobalObjectByPath, which checks a per-session cache before asking the session controller.
 * fillInCache and deleteFromCache keep that cache keyed both by path and by object id. parseHeader
 * copies the Depth, Destination, Host and Overwrite headers into public fields, each with an ST_
 * state, so a subclass calls it before reading those fields. checkIfHeaders tests the HTTP
 * conditional headers against an object's ETag and modification date and sends the error response
 * itself when one fails.
 */
package valdator.roiprotocols.webdav.method;

import valdator.commons.cache.GenericCache;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavMethod;
import valdator.roiprotocols.webdav.common.WebDavSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base-Class for all WebDAV-Methods
 */
public class AbstractWebDavMethod implements WebDavMethod {

    /**
     * checkIfHeaders tries these in order until one parses a date header; they cover the three
     * HTTP date layouts (RFC 1123, RFC 850 and asctime). SimpleDateFormat is not thread-safe and
     * these instances are static, so every parse synchronizes on the instance.
     */
    protected static final SimpleDateFormat[] formats = {
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US),
            new SimpleDateFormat("EEEEEE, dd-MMM-yy HH:mm:ss zzz", Locale.US),
            new SimpleDateFormat("EEE MMMM d HH:mm:ss yyyy", Locale.US) };    
    
    /**
     * State values for the st* fields: undefined means the header was absent, defined means it was
     * read and understood, and invalid means it was present but not usable.
     */
    public int ST_UNDEFINED = 0;
    public int ST_INVALID = 1;
    public int ST_DEFINED = 2;
    /**
     * Raw header text (h...Str) and parsed values (hDepth, hDestination, ...). parseHeader assigns
     * only those whose header is present and never resets the others, so a field keeps whatever an
     * earlier call on the same instance left in it.
     */
    public String hIfStr, hLockTokenStr, hDepthStr, hDestinationStr,
    hOverwriteStr, hTimeoutStr, hLabelStr, hHostStr;
    public String hLockToken, hDestination, hLabel, hHost;
    public int hDepth;
    public boolean hOverwrite;
    public int hTimeout;
    public int stIf=ST_UNDEFINED, stLockToken=ST_UNDEFINED,
    stDepth=ST_UNDEFINED, stDestination=ST_UNDEFINED,
    stOverwrite=ST_UNDEFINED, stTimeout=ST_UNDEFINED,
    stLabel=ST_UNDEFINED, stHost=ST_UNDEFINED;
    /**
     * Value stored in hDepth for a Depth of "infinity".
     */
    public int INFINITY=Integer.MAX_VALUE;
    private WebDavFormater wdf = new WebDavFormater();
    
    public AbstractWebDavMethod()
    {

    }
    
	/* (non-Javadoc)
	 * @see valdator.roiprotocols.webdav.common.WebDavMethod#run(valdator.roiprotocols.webdav.common.WebDavSession, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void run (WebDavSession webDavSession, HttpServletRequest req, 
		             HttpServletResponse resp) throws WebDavException
    {
       
    }    
    
    /**
     * Returns the ROI filepath of the current Request
     * 
     * @param req
     *            for filepath will be extract
     * @return filepath for the current request
     */
    public String getFullPath(WebDavSession webDavSession, HttpServletRequest req) throws WebDavException {
        String fullPath = null;
        String servletPath = webDavSession.getServletPath(req);
        String uri  = req.getRequestURI();
        String startFolder = webDavSession.getStartFolder(servletPath);
        
        StringUtils su = new StringUtils();
        String fullpath = null;
        try {
	        // Only the first occurrence of the servlet path is replaced, and it is replaced by
	        // that path's start folder. For example, servlet path "/dav", start folder "/root" and
	        // URI "/dav/docs/reports/" give "/root/docs/reports" once the trailing slash is cut.
	        // Any failure here, including a null result from decode, becomes 500.
	        fullpath = wdf.decode(su.strReplaceFirst(uri, servletPath,
	                startFolder));
			if (fullpath.endsWith("/"))
				fullpath = fullpath.substring(0, fullpath.length() - 1);
        } catch (Exception e) {            
            e.printStackTrace(System.err);
            throw new WebDavException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        // The ".." check runs on the decoded path, so it also sees segments that only appear after
        // decoding; a hit gives 403.
        if (hasParentSegment(fullpath))
            throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
        return fullpath;
    }    

    /**
     * True only when a whole segment equals "..": "a/../b" matches, while "a/..b" and "a/b.." do
     * not. A null path counts as having no parent segment.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null)
            return false;
        String[] segments = path.split("/");
        for (int i = 0; i < segments.length; i++) {
            if ("..".equals(segments[i]))
                return true;
        }
        return false;
    }
    
    public String getObjectName(WebDavSession webDavSession, HttpServletRequest req) throws Exception {
        return getObjectNameFromFullPath(getFullPath(webDavSession,req));
    }
    
    /**
     * Returns the text after the last "/": "/docs/a.txt" gives "a.txt". A path without "/" comes
     * back whole, because lastIndexOf yields -1.
     */
    public String getObjectNameFromFullPath(String fullPath) throws Exception{
        String name = fullPath;
        name = name.substring(name.lastIndexOf("/")+1);
        return name;
    }
    
    public FolderObjectClientBean getParentFolder(WebDavSession webDavSession, HttpServletRequest req ) throws Exception {
        String folderPath = getParentFolderPathFromFullPath(webDavSession, 
                                                            req,
                                                            getFullPath(webDavSession,req));
        return (FolderObjectClientBean) getGlobalObjectByPath(webDavSession, folderPath);
    }
    
    /**
     * Returns the text before the last "/": "/docs/a.txt" gives "/docs" and "/a.txt" gives "". A
     * path without "/" makes substring(0, -1) throw StringIndexOutOfBoundsException. The session
     * and request are not used.
     */
    public String getParentFolderPathFromFullPath(WebDavSession webDavSession, HttpServletRequest req, String fullPath) throws Exception{
        return fullPath.substring(0,fullPath.lastIndexOf("/"));
    }
    
    /**
     * A cached path returns its bean without a backend call. A miss asks the session controller
     * and caches the result. A null result is not cached, because fillInCache skips it, so a path
     * with no object is queried again on every call.
     */
    public GlobalObjectClientBean getGlobalObjectByPath(WebDavSession webDavSession, String path) throws Exception {
        GlobalObjectClientBean clientBean = null;
        SessionController sessionController = webDavSession.getSessionController();
        GenericCache gc = getCache(webDavSession);
        
        // If the path key is present but yields null, null is returned without asking the session
        // controller.
        if (gc.contains(path)) {
            clientBean = (GlobalObjectClientBean) gc.get(path);
            if (clientBean != null)
                gc.get(clientBean.getId() + "");
        } else {
            clientBean = sessionController.findGlobalObjectByPath(path);
            fillInCache(webDavSession,clientBean,path);
        }
        
        return clientBean;
    }
    
    /**
     * Nothing is stored for a null bean or for a null or empty path. Any entry already at the path
     * is removed first, together with its id key. The bean is then stored under its id with the
     * path as extended key, and deleteFromCache later removes both keys.
     */
    public void fillInCache(WebDavSession webDavSession, GlobalObjectClientBean clientBean, String path) throws Exception{
        if (clientBean!=null && (path!=null && path.length()>0)) {
            GenericCache gc = getCache( webDavSession );
            deleteFromCache( webDavSession, path, gc );
            gc.putWithExtendedKey(""+clientBean.getId(),path,clientBean);
        }
    }

    /**
     * The cache name includes the session id, so each WebDAV session uses its own named cache.
     */
    private GenericCache getCache( WebDavSession webDavSession ) throws Exception {
        SessionController sessionController = webDavSession.getSessionController();
        return GenericCache.getInstance("RoiProtocols.WEBDAV_"+sessionController.getSessionId(), 5000, 5000, 20000);
    }
    
    public void deleteFromCache( WebDavSession webDavSession, String path ) throws Exception {
        deleteFromCache( webDavSession, path, getCache( webDavSession ) );
    }
    
    /**
     * The bean is read under the path first so that its id key can be dropped as well; a path not
     * in the cache is left alone.
     */
    public void deleteFromCache( WebDavSession webDavSession, String path, GenericCache gc ) throws Exception {
        if (gc.contains(path)) {
            GlobalObjectClientBean clientBean = (GlobalObjectClientBean) gc.get(path);
            if (clientBean != null)
                gc.remove(clientBean.getId() + "");
            gc.remove(path);
        }
    }    
    
    public void parseHeader(WebDavSession webDavSession, HttpServletRequest req)
        throws WebDavException {

        try
        {
            new WebDavFormater();
    
            // Depth "0", "1" and "infinity" (any case) map to 0, 1 and INFINITY. Any other value
            // marks stDepth invalid but is still parsed: "2" leaves hDepth = 2, while "abc" throws
            // NumberFormatException, which the catch below turns into 500.
            hDepthStr = req.getHeader("Depth");

            if (hDepthStr != null) {

            	stDepth = ST_DEFINED;
                if ("0".equals(hDepthStr)) {
                    hDepth = 0;
                } else if ("1".equals(hDepthStr)) {
                    hDepth = 1;
                } else if ("infinity".equalsIgnoreCase(hDepthStr)) {
                    hDepth = INFINITY;
                } else {
                	stDepth = ST_INVALID;
                	hDepth = Integer.parseInt(hDepthStr);                    
                }

            }

            hDestinationStr = req.getHeader("Destination");

            if (hDestinationStr != null)
            {
                stDestination = ST_DEFINED;
                String servletPath = webDavSession.getServletPath(req);
                System.err.println("destination serveltpath = "+servletPath);
                System.err.println("DestinationPath intern  = "+hDestinationStr);
                if (hDestinationStr.indexOf("://")>=0) {
                    int pos = hDestinationStr.indexOf(servletPath);
                    if (pos < 0) {
                        stDestination = ST_INVALID;
                        throw new WebDavException(HttpServletResponse.SC_BAD_GATEWAY);
                    }
                    hDestinationStr = hDestinationStr.substring(pos+servletPath.length());
                }
                System.err.println("DestinationPath intern2  = "+hDestinationStr);
                // Decoding comes before the ".." check so that the check sees the final path.
                // hDestination stays relative to the servlet path, and CopyMethod prefixes the
                // start folder.
                hDestinationStr = wdf.decode(hDestinationStr);
                if (hasParentSegment(hDestinationStr)) {
                    stDestination = ST_INVALID;
                    throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
                }
                hDestination = hDestinationStr;
                System.err.println("DestinationPath intern3  = "+hDestination);

            }

            hHostStr = req.getHeader("Host");

            if (hHostStr != null) {
                stHost = ST_DEFINED;
                hHost = hHostStr;                
            }
            // This local variable shadows the hOverwriteStr field, so the field is not assigned.
            // Only "T" or "F" (any case) set hOverwrite. Anything else marks the header invalid
            // and leaves hOverwrite at its previous value, which is false on a fresh instance.
            String hOverwriteStr = req.getHeader("Overwrite");
            System.err.println("hOverwriteStr :" + hOverwriteStr);
            if ( hOverwriteStr != null ) 
            {
                stOverwrite = ST_DEFINED;
                if (hOverwriteStr.equalsIgnoreCase("T")) {
                    hOverwrite = true;
                } else if (hOverwriteStr.equalsIgnoreCase("F")) {
                    hOverwrite = false;
                } else {
                    stOverwrite = ST_INVALID;
                }

            }
            System.err.println("hOverwrite : "+hOverwrite);
        }catch(Exception e){
            // WebDavExceptions keep their status (502 or 403 from the Destination checks); every
            // other failure becomes 500.
            if ( e instanceof WebDavException)
                throw (WebDavException)e;
            else {
                e.printStackTrace( System.err );
                throw new WebDavException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

    /**
     * clientBean must not be null, since its date is read before any header is checked. Returns
     * true when every present condition holds. On the first failing one it sends the error (412 or
     * 304) itself and returns false, so the caller must stop without writing a response.
     */
    protected boolean checkIfHeaders(WebDavSession webDavSession, HttpServletRequest request,
            HttpServletResponse response, GlobalObjectClientBean clientBean) 
        throws Exception {

        boolean bRet = true;

        WebDavFormater wdf = new WebDavFormater();
        
        String eTag = wdf.getETagValueFromObject(clientBean);
        long lastModified = clientBean.getLastModifyDate().getTime();

        StringTokenizer commaTokenizer = null;
        String headerValue = null;

        headerValue = request.getHeader("If-Match");
        if (headerValue != null) {
        	if (headerValue.indexOf("*") == -1) {
        		// Tokens are split on commas, spaces and quotes, so "abc", "def" yields abc and
        		// def, which are compared with the unquoted ETag value. A "*" anywhere in the
        		// header lets If-Match pass.
        		commaTokenizer = new StringTokenizer(headerValue, ", \"");
        		boolean matchingTagFound = false;
        		while (!matchingTagFound && commaTokenizer.hasMoreTokens()) {
        			matchingTagFound = commaTokenizer.nextToken().equals(eTag);
        		}
        		if (!matchingTagFound) {
                    response.sendError(HttpServletResponse.SC_PRECONDITION_FAILED);
        			return false;
        		}        		        		
        	}
        }

        // Skipped when If-None-Match is present, and has no effect when no pattern can parse the
        // date.
        headerValue = request.getHeader("If-Modified-Since");
        if (headerValue != null) {
        	if (request.getHeader("If-None-Match") == null) {
            	Date date = null;
        		for (int i=0; date==null && i < formats.length; i++) {
        			try {
        				synchronized (formats[i]) {
        					date = formats[i].parse(headerValue);
        				}
        			} catch (ParseException e) {
        				// Continue
        			}        			
        		}
        		if (date != null) {
        			// The comparison is strict and uses full milliseconds. A last change at
        			// 10:00:00.500 against a header date of 10:00:00 is not earlier, so the
        			// request goes on; an equal time goes on too.
        			if (lastModified < date.getTime()) {
                        response.sendError(HttpServletResponse.SC_NOT_MODIFIED);
        				return false;
        			}
        		}
        	}
        }

        // A matching tag stops GET and HEAD with 304 and any other method with 412.
        headerValue = request.getHeader("If-None-Match");
        if (headerValue != null) {

        	if (headerValue.indexOf("*") == -1) {

        		commaTokenizer = new StringTokenizer(headerValue, ", \"");
        		while (commaTokenizer.hasMoreTokens()) {
        			if (commaTokenizer.nextToken().equals(eTag)) {
        				if ("GET".equals(request.getMethod()) ||
        					"HEAD".equals(request.getMethod())) {
                            response.sendError(HttpServletResponse.SC_NOT_MODIFIED);
	        				return false;

        				} else {
                            response.sendError
                            (HttpServletResponse.SC_PRECONDITION_FAILED);
	        				return false;
        				}
        			}        			
        		}

        	} else {

        		// With If-None-Match: *, an existing object stops the request like a matching tag
        		// above: 304 for GET and HEAD, else 412.
        		if (clientBean!=null) {        		                        			
                    response.sendError("GET".equals(request.getMethod()) || "HEAD".equals(request.getMethod())
                            ? HttpServletResponse.SC_NOT_MODIFIED : HttpServletResponse.SC_PRECONDITION_FAILED);
        			return false;
        		}        		        		
        	}
		
        }

        headerValue = request.getHeader("If-Unmodified-Since");
        if (headerValue != null) {            	
        	Date date = null;
    		for (int i=0; date==null && i < formats.length; i++) {
    			try {
    				synchronized (formats[i]) {
    					date = formats[i].parse(headerValue);
    				}
    			} catch (ParseException e) {
    				// Continue
    			}        			
    		}
    		if (date != null) {
    			// HTTP dates carry whole seconds, so lastModified is truncated before comparing.
    			// 12:00:05.750 becomes 12:00:05, which passes against a header of 12:00:05 but
    			// fails with 412 against 12:00:04.
    			if ((lastModified / 1000) * 1000 > date.getTime()) {
                    response.sendError(HttpServletResponse.SC_PRECONDITION_FAILED);
    				return false;
    			}
    		}

        }
        return bRet;
    }
    
}
