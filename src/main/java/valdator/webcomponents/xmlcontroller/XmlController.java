/*
 * Loads XML configuration from the web application's config directory into a controller kept per
 * HTTP session. ApplicationProperties.xml registers configurator classes by element name, each
 * with a Static flag. Every other .xml file below config, bar three Struts/validator files, then
 * has each child of its ControllerConfiguration root passed to a new instance of the configurator
 * registered for that name. The configurator stores results through saveConfig, either in
 * class-wide settingsStatic or in the controller's own settingsPrivate. Later sessions rerun only
 * non-static configurators on remembered files, and getInstance reloads under the class lock when
 * files change.
 */
package valdator.webcomponents.xmlcontroller;

import valdator.commons.utils.ReloadablePropertyResourceBundle;
import valdator.commons.xml.XMLUtils;
import valdator.webcomponents.common.WebSessionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlController
{
    
	
    private String webAppStartDir = null;

    /**
     * Shared by all controllers: maps identifier + "_" + mandator key to a Hashtable of hashKey to
     * object; a non-empty table tells loadConfiguration the main configuration is already loaded.
     */
    private static Hashtable settingsStatic = new Hashtable();

    /**
     * Same layout as settingsStatic but filled per controller, so each session holds its own
     * non-static settings.
     */
    private Hashtable settingsPrivate = new Hashtable();

    /**
     * Absolute path to the modification time recorded when that file was first parsed after the
     * last reset.
     */
    private static Hashtable settingsLastModifiedTime = new Hashtable();

    /**
     * Files holding at least one non-static configurator element, recorded during a full load and
     * re-read for every later controller.
     */
    private static ArrayList settingsPrivateFiles = new ArrayList();

    private HttpServletRequest request = null;

    private ArrayList postTasks = new ArrayList();

    public static long lastCheckTime = 0;

    public static final long CHECK_INTERVAL = 30000l;

    /**
     * Configurator class name to the Static flag it was first configured with, read by
     * getIsStatic.
     */
    public static Hashtable configuratorIsStaticHash = new Hashtable();

    /**
     * Raised on each detected file change; a controller whose loadedVersion differs must rebuild
     * its private settings.
     */
    private static long configVersion = 0;

    private long loadedVersion = -1;
    
    
    
    /**
     * Emptying settingsStatic makes the next loadConfiguration of any controller do a full reload;
     * configVersion is not raised, so existing controllers are not told to reload.
     */
    public static void killCache()
    {
    	settingsStatic = new Hashtable();
    	configuratorIsStaticHash = new Hashtable();
    	
    	
    	
    }

    /**
     * Returns the controller stored in the session under this class's name, creating and fully
     * loading one on first use; a load failure is only printed to standard error.
     */
    public static XmlController getInstance(HttpServletRequest request)
    {
        HttpSession session = WebSessionHelper.getSession(request);
        XmlController xmlC = (XmlController) session.getAttribute(XmlController.class.getName());
        if (xmlC == null)
        {
            try
            {
            	// Locks the class, so every caller shares one lock even when settingsStatic
            	// is replaced.
            	synchronized (XmlController.class)
            	{
	                xmlC = new XmlController(request);
	                xmlC.loadConfiguration(); 
            	}
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
            session.setAttribute(XmlController.class.getName(), xmlC);
        }
        else
        {
        	boolean hasChanged = false;
        	synchronized (XmlController.class)
        	{
        		hasChanged = checkConfigurationChanged(xmlC);
        		// Private settings built from the old files are dropped; if another session has
        		// already reloaded, settingsStatic is full again and this load takes the
        		// private-only path.
        		if (!hasChanged && xmlC.loadedVersion != configVersion)
        		{
        			xmlC.settingsPrivate = new Hashtable();
        			hasChanged = true;
        		}
	        	if (hasChanged)
	        	{
		        	try
		            {
		        		// the configurators read the session through the request of this load, not
		        		// through the one the controller was made with, which is long gone
		        		xmlC.request = request;
	            		xmlC.loadConfiguration();
		            }
		            catch (Exception e)
		            {
		                e.printStackTrace(System.err);
		            }
	        	}
        	}
        }
        return xmlC;
    }

    
    /**
     * At most once per check interval, compares the recorded modification times of all
     * loaded configuration files and drops all cached settings if any of them changed.
     */
    public static boolean checkConfigurationChanged(XmlController xmlC)
    {
    	boolean hasChanged = false;
    	long currentTime = System.currentTimeMillis();
    	// Example: after a check at 100000 ms, calls up to 130000 ms return false without looking
    	// at any file; lastCheckTime is static, so one session's check throttles all others.
    	if (currentTime - lastCheckTime > CHECK_INTERVAL)
    	{
    		lastCheckTime = currentTime;
    		Enumeration enumer = settingsLastModifiedTime.keys();
    		while (enumer.hasMoreElements())
    		{
    			String path = (String)enumer.nextElement();
    			long lastTime = ((Long)settingsLastModifiedTime.get(path)).longValue();
    			
    			File file = new File(path);
    			if (file.lastModified() != lastTime)
    			{
    				// Clearing settingsStatic makes the following loadConfiguration do a full
    				// reload. Only the calling controller's private settings are reset here; other
    				// sessions reset theirs when they next see the raised version.
    				configVersion++;
    				settingsStatic = new Hashtable();
    				xmlC.settingsPrivate = new Hashtable();
    				// The modification times and private-file list are rebuilt by the full reload
    				// that follows.
    				settingsLastModifiedTime = new Hashtable();
    				settingsPrivateFiles = new ArrayList();    				
    				configuratorIsStaticHash = new Hashtable();

    				hasChanged = true;
    				break;
    			}
    		}
    	}    	
    	
    	return hasChanged;
    }
    
    /**
     * Decodes the file with the platform default charset; the reader is closed even when parsing
     * throws.
     */
    public static Document parseDocument(File file) throws Exception
    {
        Document xmlDoc = null;
        XMLUtils xu = new XMLUtils();
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
        try
        {
            xmlDoc = xu.parseXML(reader);
        }
        finally
        {
            reader.close();
        }
        return xmlDoc;
    }

    public XmlController(HttpServletRequest request)
    {
        this.request = request;
        // Under JBoss the directory is derived from the server home; elsewhere it comes from the
        // WebComponents property bundle.
        String serverHome = System.getProperty("jboss.server.home.dir");
        if (serverHome != null && serverHome.length() > 0)
        {
            webAppStartDir = serverHome + "/deploy/roi.ear/roiwebui.war/WEB-INF";
        }
        else
        {
            ResourceBundle prb = ReloadablePropertyResourceBundle.getResourceBundle("valdator.webcomponents.properties.WebComponents");
            webAppStartDir = prb.getString("valdator.webcomponents.WebApplicationStartDir");
        }
    }
    
    
    /**
     * Takes the private-only path when settingsStatic is already filled: each remembered private
     * file is re-read with static configurators skipped, then post tasks run. Otherwise a full
     * load fills both tables.
     */
    public void loadConfiguration() throws Exception
    {
        postTasks = new ArrayList();
        // Recorded before loading, so a load that throws still counts as current for the version
        // check in getInstance.
        loadedVersion = configVersion;
       
    	if (settingsStatic.size() > 0)
        {
            int len = settingsPrivateFiles.size();
            for (int i=0 ; i<len ; i++)
            {
                File file = (File)settingsPrivateFiles.get(i);
                initializeConfiguration(file, true);
            }
            int taskCount = postTasks.size();
            for (int taskIndex=0 ; taskIndex<taskCount ; taskIndex++)
            {
                XmlConfiguratorInterface configurator = (XmlConfiguratorInterface)postTasks.get(taskIndex);
                configurator.performPostTask();
            }
        }
        else
        {
        	// Restarts the check interval as the full load records fresh modification times.
        	lastCheckTime = System.currentTimeMillis();
        	loadMainConfiguration();
        }
    }

    private void loadMainConfiguration() throws Exception
    {
        File fileInput = new File(webAppStartDir + File.separator + "config" + File.separator + "ApplicationProperties.xml");
        Document xmlDoc = parseDocument(fileInput);
        NodeList nodeList = xmlDoc.getChildNodes();
        Node appNode = null;
        int len = nodeList.getLength();
        for (int i=0 ; i<len ; i++)
        {
            Node xmeSub = nodeList.item(i);
            if (xmeSub.getNodeName().equals("ApplicationProperties"))
            {
                appNode = xmeSub;
                break;
            }
        }
        // Requires the ApplicationProperties element found above; if it is absent, appNode is null
        // and this call throws.
        nodeList = appNode.getChildNodes();
        len = nodeList.getLength();
        for (int i=0 ; i<len ; i++)
        {
            Node xmeSub = nodeList.item(i);
            if (xmeSub.getNodeName().equals("ControllerConfiguration"))
            {
                parseControllerConfiguration(xmeSub);
            }
        }
        // Configurators must be registered before the files are read, because each element is
        // matched to a configurator by name; ApplicationProperties.xml is traversed too, which
        // records its modification time although its root matches nothing.
        initializeConfigurations();
        
        len = postTasks.size();
        for (int i=0 ; i<len ; i++)
        {
            XmlConfiguratorInterface configurator = (XmlConfiguratorInterface)postTasks.get(i);
            configurator.performPostTask();
        }
    }

    private void initializeConfigurations() throws Exception
    {
        File startDir = new File(webAppStartDir + File.separator + "/config");
        traverseInitializeConfigurations(startDir);
    }

    private void traverseInitializeConfigurations(File actDir) throws Exception
    {
        // listFiles returns null for a non-directory or on an I/O error, which is skipped; its
        // order is not specified, so files are configured in no fixed order.
        File[] files = actDir.listFiles();
        if (files != null)
        {
            int len = files.length;
            for (int i=0 ; i<len ; i++)
            {
                File actFile = files[i];
                if (actFile.isDirectory())
                {
                    traverseInitializeConfigurations(actFile);
                }
                else
                {
                    if (actFile.getName().toLowerCase().endsWith(".xml") &&
                        !actFile.getName().equals("struts-config.xml") &&
                        !actFile.getName().equals("validation.xml") &&
                        !actFile.getName().equals("validator-rules.xml"))
                    {
                        initializeConfiguration(actFile, false);
                    }
                }
            }
        }
    }

    private void initializeConfiguration(File actFile, boolean onlyPrivateConfigs) throws Exception
    {
        String path = actFile.getAbsolutePath();
        // The first recorded time is kept, so checkConfigurationChanged compares against the state
        // at the first load.
        if (!settingsLastModifiedTime.containsKey(path))
        {
            settingsLastModifiedTime.put(path, new Long(actFile.lastModified()));
        }
        Document xmlDoc = parseDocument(actFile);
        NodeList nodeList = xmlDoc.getChildNodes();
        int len = nodeList.getLength();
        for (int i=0 ; i<len ; i++)
        {
            Node xmeSub = nodeList.item(i);
            if (xmeSub.getNodeName().equals("ControllerConfiguration"))
            {                
                parseControllerConfigurationFile(xmeSub, actFile, onlyPrivateConfigs);
            }
        }
    }

    private void parseControllerConfigurationFile(Node node, File file, boolean onlyPrivateConfigs) throws Exception
    {
        NodeList nodeList = node.getChildNodes();
        int len = nodeList.getLength();
        XMLUtils xu = new XMLUtils();
        boolean oneWasPrivate = false;
        String mandatorIdent = null;
        // A MandatorIdentifier applies only to the elements after it, since mandatorIdent is set
        // as the loop advances; earlier elements get null.
        for (int i=0 ; i<len ; i++)
        {
            Node xmeSub = nodeList.item(i);
            if (xmeSub.getNodeName().equals("MandatorIdentifier"))
            {
                mandatorIdent = xu.getValueFromNode(xmeSub);
            }
            else
            {
                // Text and comment nodes are looked up by names such as "#text", which match no
                // registration unless one was saved under that name, so they are skipped.
                ControllerConfigurationEntry controllerConfig = (ControllerConfigurationEntry)getConfig("ControllerConfiguration", "", xmeSub.getNodeName(), true);
                // In the private-only pass static configurators are skipped, because their results
                // are still in settingsStatic.
                if (controllerConfig != null && !(onlyPrivateConfigs && controllerConfig.getIsStatic()))
                {
                    // A new instance of the registered class is made per element, which needs a
                    // public no-argument constructor.
                    XmlConfiguratorInterface configurator = (XmlConfiguratorInterface) controllerConfig.getConfigurator().getClass().newInstance();
                    String className = configurator.getClass().getName();
                    // The first flag seen for a class is kept; later entries of the same class
                    // with another flag do not change it.
                    if (!configuratorIsStaticHash.containsKey(className))
                    {
                    		configuratorIsStaticHash.put(className, new Boolean(controllerConfig.getIsStatic()));
                    }
                    configurator.configure(xmeSub, this, request, mandatorIdent, controllerConfig.getIsStatic());
                    if (!controllerConfig.getIsStatic())
                    {
                        oneWasPrivate = true;
                    }
                }
            }
            
        }
        // Files are remembered only in the full load, so the private-only pass does not add
        // duplicates.
        if (oneWasPrivate && !onlyPrivateConfigs)
        {
            settingsPrivateFiles.add(file);
        }
    }
    
    /**
     * The class must have been configured since the last reset of configuratorIsStaticHash;
     * otherwise the lookup yields null and unboxing throws.
     */
    public boolean getIsStatic(XmlConfiguratorInterface interf)
    {
    	String className = interf.getClass().getName();
    	boolean isStatic = false;
    	isStatic = ((Boolean)configuratorIsStaticHash.get(className)).booleanValue();
    	return isStatic;
    }

    private void parseControllerConfiguration(Node node) throws Exception
    {
        NodeList nodeList = node.getChildNodes();
        int len = nodeList.getLength();
        XMLUtils xu = new XMLUtils();
        String controllerName = null;
        String controllerClass = null;
        boolean isStatic = false;
        for (int i=0 ; i<len ; i++)
        {
            Node xmeSub = nodeList.item(i);
            if (xmeSub.getNodeName().equals("ControllerName"))
            {
                controllerName = xu.getValueFromNode(xmeSub);
            }
            else if (xmeSub.getNodeName().equals("ControllerClass"))
            {
                controllerClass = xu.getValueFromNode(xmeSub);
            }            
            else if (xmeSub.getNodeName().equals("Static"))
            {
            	// Boolean parsing yields true only for "true" in any case; a missing Static
            	// element leaves false.
            	isStatic = new Boolean(xu.getValueFromNode(xmeSub)).booleanValue();
            }
            
        }
        
        // ControllerClass must name a loadable class implementing XmlConfiguratorInterface with a
        // public no-argument constructor; this instance only serves as a template whose class is
        // instantiated per element.
        Class c = Class.forName(controllerClass);
        XmlConfiguratorInterface configurator = (XmlConfiguratorInterface)c.newInstance();
        
        ControllerConfigurationEntry configEntry = new ControllerConfigurationEntry();
        configEntry.setConfigurator(configurator);
        configEntry.setControllerName(controllerName);
        configEntry.setIsStatic(isStatic);
        
        // Saved under key "ControllerConfiguration_" with the controller name; a later entry with
        // the same name replaces an earlier one.
        saveConfig("ControllerConfiguration","",controllerName,configEntry, true);
    }
    
    /**
     * Stores object under settings[identifier + "_" + mandatorIdent][hashKey], where a null
     * mandatorIdent adds nothing. Example: ("Menu", "M1", "main", obj, false) puts obj in
     * settingsPrivate["Menu_M1"] under "main". Hashtable rejects null keys and values.
     */
    public void saveConfig(String identifier,String mandatorIdent,String hashKey,Object object, boolean isStatic)
    {
        Hashtable mySettings = null;
        if (isStatic)
        {
            mySettings = settingsStatic;
        }
        else
        {
            mySettings = settingsPrivate;
        }
        Hashtable identHash = null;
        identifier = identifier + "_";
        if (mandatorIdent != null)
        {
            identifier = identifier + mandatorIdent;
        }
        if (!mySettings.containsKey(identifier))
        {
            identHash = new Hashtable();
            mySettings.put(identifier, identHash);
        }
        else
        {
            identHash = (Hashtable) mySettings.get(identifier);
        }
        if (identHash.containsKey(hashKey))
        {
            identHash.remove(hashKey);
        }
        identHash.put(hashKey,object);
    }
    
    /**
     * Looks in the mandator's table first, then falls back to the table saved without a mandator.
     * Example: ("Menu", "M1", "main", false) checks "Menu_M1" then "Menu_"; a null mandatorIdent
     * first checks "Menu_null". Any exception, such as from a null hashKey, yields null.
     */
    public Object getConfig(String identifier,String mandatorIdent,String hashKey, boolean isStatic)
    {
        Object oRet = null;        
        Hashtable mySettings = null;
        if (isStatic)
        {
            mySettings = settingsStatic;
        }
        else
        {
            mySettings = settingsPrivate;
        }
        try
        {            
            identifier = identifier + "_";
            String key = identifier + mandatorIdent;
            if (mySettings.containsKey(key))
            {
                Hashtable identHash = (Hashtable) mySettings.get(key);
                oRet = identHash.get(hashKey);
            }
            if (oRet == null && mySettings.containsKey(identifier))
            {
                Hashtable identHash = (Hashtable) mySettings.get(identifier);
                if (identHash != null)
                {
                    oRet = identHash.get(hashKey);
                }
            }
        }
        catch (Exception e)
        {
        }        
        return oRet;
    }

    /**
     * Post tasks run after all files of the current load are configured, in registration order.
     */
    public void addToPostTasks(XmlConfiguratorInterface configurator)
    {
        postTasks.add(configurator);
    }

        public Hashtable getConfig(String identifier,String mandatorIdent, boolean isStatic)
    {
            return getConfig(identifier, mandatorIdent, isStatic, false);
    }

    /**
     * Returns the stored table itself, so changes through it affect the settings; mandatorOnly
     * suppresses the fallback to identifier + "_".
     */
    public Hashtable getConfig(String identifier,String mandatorIdent, boolean isStatic, boolean mandatorOnly)
    {
        Hashtable mySettings = null;
        if (isStatic)
        {
            mySettings = settingsStatic;
        }
        else
        {
            mySettings = settingsPrivate;
        }
        identifier = identifier + "_";
            try
            {
                String ident = identifier + mandatorIdent;
                if (mySettings.containsKey(ident))
                {
                    return (Hashtable) mySettings.get(ident);
                }
                else if (!mandatorOnly && mySettings.containsKey(identifier))
                {
                    return (Hashtable) mySettings.get(identifier);
                }
                else
                {
                	return null;
                }                
            }
            catch (Exception e)
            {
                return null;
            }
    }
        
}
