/*
 * Builds SOAP deployment descriptors for providers defined in the DynaWebServicesServer properties
 * rather than in MetaDb. It also lists the WSDL methods of one fixed service. The first
 * construction fills a static table keyed by "urn:" plus the provider name. Later instances reuse
 * that table, so a property reload does not change it. DynaBaseConfigManager.query asks
 * getStaticProvider before going to MetaDb.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

import valdator.agceptit.dynawebservices.server.common.DynaWebservicesServerProperties;

import java.util.Hashtable;

import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.TypeMapping;
import org.apache.soap.util.xml.QName;

public class StaticProviders {
	/**
	 * Stays null until the first constructor call; its keys have the same "urn:" form as the ids
	 * query receives.
	 */
	private static Hashtable staticProviders = null;
	
	public StaticProviders(){
		super();
		if(staticProviders == null)
			init();
	}
	
	/**
	 * For each name in StaticProviderNames, reads <name>.RegisteredBeans, <name>.methods and
	 * <name>.class under the configmanager.static prefix. The name "X" yields a descriptor with id
	 * "urn:X".
	 */
	private void init(){
		staticProviders = new Hashtable();
		DynaWebservicesServerProperties props = new DynaWebservicesServerProperties();
		
		//get all static provider names
		String[] providers = props.getStringArray("valdator.agceptit.dynawebservices.configmanager.static.StaticProviderNames");
		if(providers != null){
			int lenP = providers.length;
			for (int p = 0; p < lenP; p++) {
				DeploymentDescriptor dd = new DeploymentDescriptor();
				
				dd.setFaultListener(new String[] { "org.apache.soap.server.DOMFaultListener" });
				dd.setID("urn:" + providers[p]);
				dd.setIsStatic(false);
				dd.setProviderType(DeploymentDescriptor.PROVIDER_JAVA);
				dd.setScope(DeploymentDescriptor.SCOPE_APPLICATION);
				
				//Create custom typemapping here (one for each deployed bean)
				String[] beanNames = props.getStringArray("valdator.agceptit.dynawebservices.configmanager.static."+providers[p]+".RegisteredBeans");
				// Stays null, which leaves the descriptor without mappings, only when beanNames is
				// null.
				TypeMapping tms[] = null;
				if(beanNames != null){
					int len = beanNames.length;
					tms = new TypeMapping[len];
					for (int i = 0; i < len; i++) {
						// Static beans are mapped only under the namespace, unlike the MetaDb-loaded
						// beans; like those, they are read by the CustomBeanSerializer, which skips
						// what a bean lacks (the serviceMethod of the other servers' clients).
						QName qname = new QName("urn:" + providers[p], beanNames[i]);
						// Bean classes are keyed by bean name alone, so a bean name listed under
						// two providers maps to the same class in both.
						String beanClass = props.getString("valdator.agceptit.dynawebservices.configmanager.static.beans."+beanNames[i]+".class");
						tms[i] = new TypeMapping(
								"http://schemas.xmlsoap.org/soap/encoding/",
								qname,
								beanClass,
								"valdator.agceptit.dynawebservices.server.soap.config.CustomBeanSerializer",
								"valdator.agceptit.dynawebservices.server.soap.config.CustomBeanSerializer");
					}
				}
				
				dd.setMappings(tms);
				String[] methods = props.getStringArray("valdator.agceptit.dynawebservices.configmanager.static."+providers[p]+".methods");
				dd.setMethods(methods);
				// The class is set by name only. Unlike MetaDb providers it is not instantiated
				// here, so this step does not set the handler's static MetaDb and provider name.
				String providerClass = props.getString("valdator.agceptit.dynawebservices.configmanager.static."+providers[p]+".class");
				dd.setProviderClass(providerClass);
				staticProviders.put("urn:" + providers[p], dd);
			}
		}
	}
	
	/**
	 * For the service named StaticNgOsService, adds its methods, each with request and response
	 * bean class names, and returns true. For any other name it adds nothing and returns false. A
	 * null name throws NullPointerException.
	 */
	public boolean getWSDLBody(WSDLUtils wsdlUtils, String serviceName) throws Exception{
		boolean bRet = false;
		if(serviceName.equals("StaticNgOsService")){
			bRet = true;
			wsdlUtils.addMethod("login", "valdator.agceptit.dynawebservices.client.beans.LoginRequestBean", "valdator.agceptit.dynawebservices.client.beans.LoginResponseBean");
			wsdlUtils.addMethod("listProperties", "valdator.agceptit.dynawebservices.client.metadb.beans.PropertyRequestBean", "valdator.agceptit.dynawebservices.client.metadb.beans.ListPropertyResponseBean");
			wsdlUtils.addMethod("extendedLogin", "valdator.agceptit.dynawebservices.client.beans.ExtendedLoginRequestBean", "valdator.agceptit.dynawebservices.client.beans.ExtendedLoginResponseBean");
			wsdlUtils.addMethod("getProperty", "valdator.agceptit.dynawebservices.client.metadb.beans.PropertyRequestBean", "valdator.agceptit.dynawebservices.client.metadb.beans.GetPropertyResponseBean");
			wsdlUtils.addMethod("getPropertyChanges", "valdator.agceptit.dynawebservices.client.metadb.beans.PropertyChangesRequestBean", "valdator.agceptit.dynawebservices.client.metadb.beans.PropertyChangesResponseBean");
			wsdlUtils.addMethod("isConnected", "valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean", "valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean");
			wsdlUtils.addMethod("logout", "valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean", "valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean");
			wsdlUtils.addMethod("getDeploymentDescriptor", "valdator.agceptit.dynawebservices.client.beans.DeploymentDescriptorRequestBean", "valdator.agceptit.dynawebservices.client.beans.DeploymentDescriptorResponseBean");
			wsdlUtils.addMethod("getText", "valdator.agceptit.dynawebservices.client.beans.GetTextRequestBean", "valdator.agceptit.dynawebservices.client.beans.GetTextResponseBean");
		}
		return bRet;
	}
	
	/**
	 * Returns null for an id without a static provider, which sends query on to MetaDb.
	 */
	public DeploymentDescriptor getStaticProvider(String id){
		return (DeploymentDescriptor)staticProviders.get(id);
	}
}
