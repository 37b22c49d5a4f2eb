/*
 * Implements the Apache SOAP ConfigManager so that services are described by MetaDb and properties
 * instead of a deployment registry. deploy and undeploy are refused, list returns provider names,
 * and query builds a DeploymentDescriptor for each service id. query looks in a static cache
 * first, then in StaticProviders, then in MetaDb; list and query both lock on that cache.
 * getMetaDbInstance opens one static MetaDb connection on demand and starts a timer that keeps it
 * in use. Subclasses supply loadRegistry and saveRegistry.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

import valdator.agceptit.dynawebservices.server.services.DynaWebservicesDefaultHandlerImpl;
import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.PropertyElementBean;
import valdator.agceptit.metadb.client.beans.TypeMappingBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.commons.string.StringUtils;
import valdator.webcomponents.webservices.beans.GenericRequestBean;
import valdator.webcomponents.webservices.beans.GenericResponseBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContext;

import org.apache.soap.SOAPException;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.TypeMapping;
import org.apache.soap.util.ConfigManager;
import org.apache.soap.util.xml.QName;

public abstract class DynaBaseConfigManager implements ConfigManager{
	protected ServletContext context = null;
	/**
	 * The single MetaDb connection shared by all instances; getMetaDbInstance replaces it whenever
	 * it is null or reports itself not connected.
	 */
	private static MetaDb metaDb = null;
	/**
	 * Created by the first getMetaDbInstance call; nothing here cancels it.
	 */
	public static Timer timer = null;
	/**
	 * Counts init calls; mdbInstanceCounter counts the connections opened by getMetaDbInstance.
	 */
	private static long instanceCounter = 0;
	private static long mdbInstanceCounter = 0;
	/**
	 * Holds descriptors by full service id, such as "urn:name". Nothing here removes entries, so a
	 * MetaDb change reaches a service only before its first query. Also serves as the lock for
	 * list and query.
	 */
	public static Hashtable cache = new Hashtable();
	/**
	 * Holds the provider names from the first list call. It stays null, and MetaDb is asked again,
	 * while a call yields null.
	 */
	public static String[] listCache = null;
	
	public abstract void loadRegistry() throws SOAPException;
	public abstract void saveRegistry() throws SOAPException;
	
	public void setContext(ServletContext context) { 
		this.context = context;
	}
	
	public void init() throws SOAPException { 	
		instanceCounter++;
	}

	/**
	 * Services come only from MetaDb or the static properties, so SOAP deploy and undeploy always
	 * fail.
	 */
	public void deploy(DeploymentDescriptor dd) throws SOAPException{
		throw new SOAPException("Deploy is not supported through soap", "");
	}
	
	public DeploymentDescriptor undeploy(String id) throws SOAPException{
		throw new SOAPException("UnDeploy is not supported through soap", "");
	}
	
	/**
	 * Returns the cached provider names, filling the cache from MetaDb on first use while holding
	 * the cache lock.
	 */
	public String[] list() throws SOAPException{
		synchronized(cache){
			if(listCache == null){
				String[] sArr = null;
				PropertyElementBean[] propElements = null;
				try {
					MetaDb mdb = null;
					try {
						mdb = this.getMetaDbInstance();
					} catch (Throwable t) {
						throw new SOAPException("valdator.agceptit.dynawebservices.remote.exception.NoMetaDB","MetaDb could not be created (should not happen");
					}	
					sArr = this.listSimplePropertyBundle(mdb, "MAIN_MODULE_MANAGEMENT/dynawebservices/providers");
					// A missing key fails the call and leaves listCache null.
					if(sArr == null)
						throw new SOAPException("valdator.agceptit.dynawebservices.remote.exception.NoProviders","could not list providers: look for key: \"MAIN_MODULE_MANAGEMENT/dynawebservices/providers\"");
					StringUtils stringUtils = new StringUtils();
					int len = sArr.length;
					// MetaDb stores colons as ${colon}, so an entry "a${colon}b" is returned as
					// "a:b"; query applies the reverse replacement.
					for (int i = 0; i < len; i++) {
						String sProp = stringUtils.strReplace(sArr[i], "${colon}",":");
						sArr[i] = sProp;
					}
				} catch (Throwable e) {
					// SOAP errors reach the caller. Any other failure is only printed, and
					// whatever sArr then holds, possibly null, is cached and returned.
					if(e instanceof SOAPException)
						throw (SOAPException)e;
					e.printStackTrace(System.err);
				}
				listCache = sArr;
				return sArr;
			}else
				return listCache;
		}		
	}
	
	/**
	 * Builds the descriptor for a service id once and serves it from the cache afterwards. The
	 * whole lookup runs under the cache lock, so first queries for different services run one
	 * after another.
	 */
	public DeploymentDescriptor query(String id) throws SOAPException{
		try {
			synchronized(cache){
				DeploymentDescriptor dd = null;
				if(cache.containsKey(id))
					return (DeploymentDescriptor)cache.get(id);
				
				//check for static provider first
				StaticProviders sProviders = new StaticProviders();
				// A static provider from the properties wins over a MetaDb entry with the same id.
				dd = sProviders.getStaticProvider(id);
				if(dd == null){
					// Cuts off the first four characters, expected to be "urn:". "urn:a:b" becomes
					// "a:b" for names and "a${colon}b" for the MetaDb lookup. An id shorter than
					// four characters throws here and ends as a SOAPException from the outer
					// catch.
					String serviceName = id.substring("urn:".length());
					StringUtils stringUtils = new StringUtils();
					String orgServiceName = serviceName;
					serviceName = stringUtils.strReplace(serviceName, ":", "${colon}");
					MetaDb mdb = null;
					try {
						mdb = this.getMetaDbInstance();
					} catch (Throwable t) {
						throw new SOAPException("valdator.agceptit.dynawebservices.remote.exception.NoMetaDB","MetaDb could not be created (should not happen");
					}
					// Reads the static field, which getMetaDbInstance has just set to the same
					// connection as mdb.
					DeploymentDescriptorBean ddBean = metaDb.getDeploymentDescriptor(serviceName);
					
					dd = new DeploymentDescriptor();
					
					// Dynamic services use the Java provider, application scope and DOM-based
					// fault reporting, as the static providers do.
					dd.setFaultListener(new String[] { "org.apache.soap.server.DOMFaultListener" });
					dd.setID(id);
					dd.setIsStatic(false);
					dd.setProviderType(DeploymentDescriptor.PROVIDER_JAVA);
					dd.setScope(DeploymentDescriptor.SCOPE_APPLICATION);
					
					// ************ create custom type mapping (one for each deployed bean) **************
					TypeMapping tms[] = null;
					TypeMappingBean[] tmBean = ddBean.getTypeMappings();
					ArrayList tMappings = new ArrayList();
					if(tmBean != null){
						int len = tmBean.length;
						for (int i = 0; i < len; i++) {
							//Create QN for every bean with namespace
							QName qname = new QName("urn:" + orgServiceName, tmBean[i].getBeanName());
							//... and without namespace, if you need it
							QName qname1 = new QName("", tmBean[i].getBeanName());
							// The bean class is instantiated only to ask whether it also wants a
							// mapping without namespace, so it needs a public no-argument
							// constructor. A bean that is neither a request nor a response bean
							// gets only the namespaced mapping.
							String beanClass = tmBean[i].getBeanClass();
							boolean addWithoutNameSpace = false;
							try{
								Class c = Class.forName(beanClass);
								Object o = c.newInstance();
								if(o instanceof GenericRequestBean){
									GenericRequestBean grb = (GenericRequestBean)o;
									addWithoutNameSpace = grb.addWithoutNameSpace();
								} else if(o instanceof GenericResponseBean){
									GenericResponseBean grb = (GenericResponseBean)o;
									addWithoutNameSpace = grb.addWithoutNameSpace();
								}
							}catch(Exception e){
								throw new SOAPException("valdator.agceptit.dynawebservices.remote.exception.BeanClassNotInstantiated", 
																"Bean "+tmBean[i].getBeanName()+" could not be "+
																"instantiated\n"+
																"look for class: \""+beanClass+"\"");
							}
							// CustomBeanSerializer handles both directions. Three beans, one of
							// which asks for the extra mapping, give five mappings.
							tMappings.add(new TypeMapping(
									"http://schemas.xmlsoap.org/soap/encoding/",
									qname,
									beanClass,
									"valdator.agceptit.dynawebservices.server.soap.config.CustomBeanSerializer",
									"valdator.agceptit.dynawebservices.server.soap.config.CustomBeanSerializer"));
							
							if(addWithoutNameSpace){
								tMappings.add(new TypeMapping(
										"http://schemas.xmlsoap.org/soap/encoding/",
										qname1,
										beanClass,
										"valdator.agceptit.dynawebservices.server.soap.config.CustomBeanSerializer",
										"valdator.agceptit.dynawebservices.server.soap.config.CustomBeanSerializer"));
							}
						}
					}
					// With no type mappings in MetaDb the descriptor gets an empty array, not
					// null.
					int lenS = tMappings.size();
					tms = new TypeMapping[lenS];
					for (int k = 0; k < lenS; k++) {
						tms[k] = (TypeMapping)tMappings.get(k);
					}
					dd.setMappings(tms);
					String[] methods = ddBean.getMethods();
					dd.setMethods(methods);
					String providerClass = ddBean.getProviderClass();
					// The provider class must extend DynaWebservicesDefaultHandlerImpl. This
					// instance is created only to set that base class's static MetaDb and provider
					// name, which all providers share, and is then dropped. A missing class or a
					// wrong type ends as ProviderClassNotInstantiated.
					try{
						Class c = Class.forName(providerClass);
						DynaWebservicesDefaultHandlerImpl handlerInterf = 
							(DynaWebservicesDefaultHandlerImpl)c.newInstance();
						handlerInterf.setBaseMetaDb(mdb);
						handlerInterf.setProviderName(orgServiceName);
					}catch(Throwable t){
						throw new SOAPException("valdator.agceptit.dynawebservices.remote.exception.ProviderClassNotInstantiated", 
								"Providerclass for Provider "+orgServiceName+" could not be"+
								"instantiated (class not found)\n"+
								"look for class: \""+providerClass+"\"");
					}
					dd.setProviderClass(providerClass);
				}			
				// Static descriptors are cached too, so each id is looked up only once.
				cache.put(id, dd);
				return dd;
			}
		} catch (Throwable t) {
			// Other failures, for example a NullPointerException from a null ddBean, are printed
			// and rethrown as a SOAPException carrying their message.
			if(t instanceof SOAPException)
				throw (SOAPException)t;
			t.printStackTrace(System.err);
			throw new SOAPException(t.getMessage(),"");
		}
	}
	
	/**
	 * Thin wrapper that declares Throwable, so list catches every MetaDb failure in one place.
	 */
	private String[] listSimplePropertyBundle(MetaDb mdb, String key) throws Throwable{
		System.currentTimeMillis();
		return mdb.listSimplePropertyBundle(key);
	}
	
	private String[] getSimplePropertyValue(MetaDb mdb, String key) throws Throwable{
		System.currentTimeMillis();
		return mdb.getSimplePropertyValue(key);
	}
    /**
     * The first call schedules the keep-alive task to run two minutes later and then every two
     * minutes (120000 ms). A live connection is reused; otherwise a new one is opened with the
     * credentials from ConfigManagerProperties.
     */
    protected synchronized MetaDb getMetaDbInstance() throws Throwable{
        if(timer == null){
            TimerTask tt = new MetaDbKeepAliveTimerTask(this, this);
            timer = new Timer();
            timer.schedule(tt, 2*60*1000, 2*60*1000);
        }
        if(metaDb != null && metaDb.isConnected())
            return metaDb;
        System.currentTimeMillis();
        mdbInstanceCounter++;
		ConfigManagerProperties cmProps=new ConfigManagerProperties();
		MetaDbEnvironment mdbEnv=new MetaDbEnvironment();
		mdbEnv.setParameter("userName",cmProps.getMetaDbUser());
		mdbEnv.setParameter("passWord",cmProps.getMetaDbPassword());
        metaDb = MetaDb.getInstance(mdbEnv);
        return metaDb;
    }

    /**
     * Each run fetches the connection, reopening it if it dropped, and lists the providers so the
     * connection stays in use. All failures are swallowed, because an exception escaping run would
     * end the Timer thread and stop every later run.
     */
    private static class MetaDbKeepAliveTimerTask extends TimerTask{
        private DynaBaseConfigManager cm;
        private final DynaBaseConfigManager owner;        

        public MetaDbKeepAliveTimerTask(DynaBaseConfigManager owner, DynaBaseConfigManager cm) {
            this.owner = owner;
            this.cm = null;
            this.cm = cm;
        }
        public void run(){
            try{
                MetaDb mdb = cm.getMetaDbInstance();
                mdb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/dynawebservices/providers");
            }catch(Throwable t){}
        }
    }

}
