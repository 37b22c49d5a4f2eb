/*
 * Implements the meta data client's accessor interface on top of a session-backed repository.
 * connect creates or reuses a SessionController and stores it in the environment under
 * "sessionController"; the property, change and status methods read it back from there, so connect
 * has to run first. Property reads go through MetaDbUtils.findByPath: entries become
 * PropertyEntryBean values with their strings passed through replaceStringValue, and bundles
 * become lists of entry and bundle elements. getDeploymentDescriptor assembles a web service
 * provider's type mappings, method names and class from fixed keys. Unexpected failures surface as
 * MetaDbException code 4000.
 */
package valdator.roi.metadb.interfaces;

import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.GetPropertyBean;
import valdator.agceptit.metadb.client.beans.ListPropertyBean;
import valdator.agceptit.metadb.client.beans.PropertyBundleBean;
import valdator.agceptit.metadb.client.beans.PropertyElementBean;
import valdator.agceptit.metadb.client.beans.PropertyEntryBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;
import valdator.agceptit.metadb.client.beans.TypeMappingBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.agceptit.metadb.client.interfaces.MetaDbAccessorInterface;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.AssociatedGroupOfDirectoryObject;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.beans.MetaDbPropertyBundleBean;
import valdator.roi.metadb.beans.MetaDbPropertyEntryBean;
import valdator.roi.metadb.common.MetaDbUtils;

import java.util.Hashtable;
import java.util.Vector;

/**
 * MetaDb accessor that reads properties from the ROI meta data repository.
 */
public class MetaDbRoiAccessorImpl implements MetaDbAccessorInterface {
	/**
	 * Path templates that getPropertyHierachical tries in order, from most to least specific: user
	 * plus machine, user only, then machine only. getHPath fills in the placeholders.
	 */
	String[] hierachicalPaths={
		"MAIN_USER_MANAGEMENT/${UserName}/${MachineUniqueId}",
		"MAIN_USER_MANAGEMENT/${UserName}",
		"MAIN_MACHINE_MANAGEMENT//${MachineUniqueId}"};	

	/**
	 * Looks up one key as a full path. On a hit the entry carries the given key plus the item's
	 * name and id; on a miss the entry stays null and the result's id is the last id MetaDbUtils
	 * found. Any Throwable is rethrown as MetaDbException code 4000, so callers never see the
	 * original exception type.
	 */
	public GetPropertyBean getProperty(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv)
		throws MetaDbException {
		try {
			boolean notCached=false;
			// The "NotCached:" prefix is 10 characters, so substring(10) strips it; for example
			// "NotCached:A/B" becomes "A/B". The identifier passed in is changed in place, so the
			// caller's bean no longer carries the prefix afterwards.
			if (identifier.getPropertyKey().startsWith("NotCached:")) {
				notCached=true;
				identifier.setPropertyKey(identifier.getPropertyKey().substring(10));
				System.err.println(identifier.getPropertyKey()+": notCached");
			}
			SessionController sessionController=(SessionController) mdbEnv.getParameter("sessionController");
			GetPropertyBean gpb=new GetPropertyBean();
			MetaDbUtils mdbu=new MetaDbUtils(sessionController);
			MetaDbPropertyBean item=mdbu.findByPath(identifier.getPropertyKey(),notCached);
			PropertyEntryBean propertyEntry=null;
			if (item!=null) {
				propertyEntry=new PropertyEntryBean();
				propertyEntry=new PropertyEntryBean();				
				// Only entries get a value; a bundle found at the path yields an entry with name,
				// key and id but no value.
				if (item instanceof MetaDbPropertyEntryBean) {
					MetaDbPropertyEntryBean mdbObject=(MetaDbPropertyEntryBean)item;
					String[]replacedValues=mdbu.replaceStringValue(mdbObject, mdbObject.getEntryDataType());
					propertyEntry.setValue(replacedValues);
				}
				propertyEntry.setName(item.getName());
				propertyEntry.setKey(identifier.getPropertyKey());
				propertyEntry.setId(""+item.getId());
			} else {
				// The result's own id is set only on a miss; on a hit the id is carried by the
				// entry instead.
				gpb.setId(mdbu.getLastFoundId());
			}		
			gpb.setEntry(propertyEntry);
			return gpb;		
		} catch (Throwable t) {
			throw new MetaDbException(t.getMessage(),"valdator.agceptit.metadb.remote.exception.Unknown",4000);			
		}		
	}

	/**
	 * Searches the templates in hierachicalPaths for the key and keeps the first hit, so a
	 * user-and-machine setting takes precedence over a user-only or machine-only one. Unlike
	 * getProperty it uses the single-argument findByPath and prints the stack trace before
	 * wrapping it as code 4000.
	 */
	private GetPropertyBean getPropertyHierachical(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv)
		throws MetaDbException {
		try {			
			SessionController sessionController=(SessionController) mdbEnv.getParameter("sessionController");
			GetPropertyBean gpb=new GetPropertyBean();
			MetaDbUtils mdbu=new MetaDbUtils(sessionController);
			MetaDbPropertyBean item=null;
			int len=hierachicalPaths.length;
			for (int j=0;j<len;j++) {
				String hPath=getHPath(sessionController,identifier,hierachicalPaths[j]);
				if (hPath!=null) {					
					// With login user "u1", machine "m7" and key "X", the first attempt is
					// "MAIN_USER_MANAGEMENT/u1/m7/X", then "MAIN_USER_MANAGEMENT/u1/X".
					item=mdbu.findByPath(hPath+"/"+identifier.getPropertyKey());
					if (item!=null) break;
				}
			}
			PropertyEntryBean propertyEntry=null;
			if (item!=null) {
				propertyEntry=new PropertyEntryBean();
				propertyEntry=new PropertyEntryBean();
				// The item found is treated as an entry and its values, name and id are copied.
				MetaDbPropertyEntryBean mdbObject=(MetaDbPropertyEntryBean)item;
				String[]replacedValues=mdbu.replaceStringValue(mdbObject, mdbObject.getEntryDataType());
				propertyEntry.setValue(replacedValues);
				propertyEntry.setName(mdbObject.getName());
				propertyEntry.setKey(identifier.getPropertyKey());
				propertyEntry.setId(""+mdbObject.getId());
			} else {
				gpb.setId(mdbu.getLastFoundId());
			}		
			gpb.setEntry(propertyEntry);
			return gpb;		
		} catch (Throwable t) {
			t.printStackTrace(System.err);
			throw new MetaDbException(t.getMessage(),"valdator.agceptit.metadb.remote.exception.Unknown",4000);			
		}		
	}

	/**
	 * Returns null when the template needs a machine id and the identifier has none, which makes
	 * the caller skip that template. The user name always comes from the session's login user, not
	 * from the identifier.
	 */
	private String getHPath(SessionController sessionController, PropertyIdentifierBean identifier, String hPath) throws Exception {
		StringUtils su=new StringUtils();
		if (hPath.indexOf("${MachineUniqueId}")!=-1) {
			String uniqueId=identifier.getMachineUniqueId();
			if (uniqueId==null) return null;
			hPath=su.strReplace(hPath,"${MachineUniqueId}",uniqueId);
		}
		if (hPath.indexOf("${UserName}")!=-1) {
			hPath=su.strReplace(hPath,"${UserName}", sessionController.getLoginUser().getName());
		}
		return hPath;
	}

	public void setParameters(Hashtable parameters) {
		// NOP
	}

	/**
	 * Returns the session id as a string. Without a stored session it logs in with the
	 * environment's "userName" and "passWord"; with one it reconnects if needed.
	 */
	public String connect(MetaDbEnvironment mdbEnv) throws MetaDbException {
		try {
			SessionController sessionController=(SessionController)mdbEnv.getParameter("sessionController");
			if (sessionController==null) {
				String userName=(String)mdbEnv.getParameter("userName");
				String passWord=(String)mdbEnv.getParameter("passWord");
				CredentialObject credentialObject=new CredentialObject();
				credentialObject.setUserName(userName);
				credentialObject.setPassWord(passWord);
				credentialObject.setModulInfo("MetaDbRoiAccessorImpl");						
				sessionController=SessionController.connect(credentialObject);
				// Storing the new session in the environment is what lets every later call on this
				// environment find it.
				mdbEnv.setParameter("sessionController", sessionController);
			} else {
				sessionController.reconnectIfNeeded();
			}
			try {
				// isConnected reports failure by throwing, not by its return value, so any
				// exception here means authentication failed and maps to code 4003.
				sessionController.isConnected();
			} catch (Exception e) {
				throw new MetaDbException("MetaDb authentification failed","valdator.agceptit.metadb.remote.exception.AuthentificationFailed",4003);
			}
			return ""+sessionController.getSessionId();
		} catch (Throwable t) {
			// Lets the 4003 exception through unchanged instead of wrapping it as 4000.
			if (t instanceof MetaDbException) throw (MetaDbException)t;
			t.printStackTrace(System.err);
			throw new MetaDbException(t.getMessage(),"valdator.agceptit.metadb.remote.exception.Unknown",4000);
		}
	}

	/**
	 * Lists the direct children of a bundle key, or runs a built-in query for keys starting with
	 * "FUNCTION_". On a miss the elements stay null and the id is the last id found.
	 */
	public ListPropertyBean listPropertyBundle(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv)
		throws MetaDbException {

		boolean notCached=false;
			if (identifier.getPropertyKey().startsWith("NotCached:")) {
				notCached=true;
				identifier.setPropertyKey(identifier.getPropertyKey().substring(10));
				System.err.println(identifier.getPropertyKey()+": notCached");
			}
		
		ListPropertyBean lpb=new ListPropertyBean();
		try {
			SessionController sessionController=(SessionController)mdbEnv.getParameter("sessionController");
			MetaDbUtils mdbu=new MetaDbUtils(sessionController);
			// This check runs after the "NotCached:" prefix is stripped, so
			// "NotCached:FUNCTION_..." also reaches the function handler.
			if (identifier.getPropertyKey().startsWith("FUNCTION_")) {
				return handleMetaDbFunction(identifier,mdbu,sessionController,mdbEnv);				
			}		

			MetaDbPropertyBean path=mdbu.findByPath(identifier.getPropertyKey(),notCached);
			PropertyElementBean[] pebArr=null;
			if (path==null) {
				lpb.setId(mdbu.getLastFoundId());		
			} else {
				lpb.setId(""+path.getId());
				// The item at the path is treated as a bundle and its children are fetched with
				// the same caching choice.
				MetaDbPropertyBean[] items=mdbu.getItems(identifier.getPropertyKey(),(MetaDbPropertyBundleBean)path,notCached);
				if (items!=null)
				{
					int len=items.length;
					// The array has one slot per child; a child that is neither entry nor bundle
					// leaves its slot null.
					pebArr=new PropertyElementBean[len];
					for (int i=0;i<len;i++) {
						if (items[i] instanceof MetaDbPropertyEntryBean) {
							MetaDbPropertyEntryBean entry=(MetaDbPropertyEntryBean)items[i];
							String[]replacedValues=mdbu.replaceStringValue(entry, entry.getEntryDataType());
							PropertyEntryBean propertyEntry=new PropertyEntryBean();
							propertyEntry.setValue(replacedValues);
							propertyEntry.setName(entry.getName());
							// Child keys are the parent key plus "/" and the child name, so they
							// can be fed back into getProperty or listPropertyBundle.
							propertyEntry.setKey(identifier.getPropertyKey()+"/"+entry.getName());
							propertyEntry.setId(""+entry.getId());
							pebArr[i]=propertyEntry;
						} else
					if (items[i] instanceof MetaDbPropertyBundleBean) {
							MetaDbPropertyBundleBean bundle=(MetaDbPropertyBundleBean)items[i];
							PropertyBundleBean propertyBundle=new PropertyBundleBean();							
							propertyBundle.setName(bundle.getName());
							propertyBundle.setKey(identifier.getPropertyKey()+"/"+bundle.getName());
							propertyBundle.setId(""+bundle.getId());
							pebArr[i]=propertyBundle;
						}
					}
				}		
			}
			lpb.setElements(pebArr);
			return lpb;
		} catch (Throwable t) {
			t.printStackTrace(System.err);
			throw new MetaDbException(t.getMessage(),"valdator.agceptit.metadb.remote.exception.Unknown",4000);			
		}
	}
	
	/**
	 * Recognises two function names; any other "FUNCTION_" key returns a list whose elements are
	 * null. Each result is a bundle carrying only a name, with no key or id.
	 */
	private ListPropertyBean handleMetaDbFunction(PropertyIdentifierBean identifier, MetaDbUtils mdbu, SessionController sessionController, MetaDbEnvironment mdbEnv) throws MetaDbException, Exception {
		ListPropertyBean lpb=new ListPropertyBean();
		PropertyElementBean[]propElements=null;
		
		if (identifier.getPropertyKey().equals("FUNCTION_GETALLGROUPS_OF_ACTUAL_USER")) {
			AssociatedGroupOfDirectoryObject[] asso=mdbu.getAllGroupsOfActualUser();
			if (asso!=null) {
				int len=asso.length;
				propElements=new PropertyElementBean[len];
				for (int i=0;i<len;i++) {
					PropertyBundleBean pBean=new PropertyBundleBean();
					pBean.setName(asso[i].getDirectoryObjectClientBean().getName());
					propElements[i]=pBean;
				}
			}		
		} else if (identifier.getPropertyKey().equals("FUNCTION_GETALLDRIVE_LOCATIONS")) {			
			Vector resultList=null;
			try {
				// A failure of the lookup itself is only logged here.
				resultList=mdbu.getAllDriveLocations(identifier.getMachineUniqueId());
			} catch (Throwable t) {
				t.printStackTrace(System.err);
			}
			int size=resultList.size();
			propElements=new PropertyElementBean[size];
			for (int i = 0; i < size; i++) {
				PropertyBundleBean pBean=new PropertyBundleBean();
				String path=(String)resultList.elementAt(i);
				pBean.setName(path);
				propElements[i]=pBean;				
			}
		}
		lpb.setElements(propElements);
		return lpb;
	}
	
	/**
	 * Asks the stored session for the ids of repository items that have changed.
	 */
	public String[] getPropertyChanges(MetaDbEnvironment mdbEnv) throws MetaDbException {
		SessionController sessionController=(SessionController)mdbEnv.getParameter("sessionController");
		return sessionController.getMetaDbChangedIds();
	}

	/**
	 * True unless the session's isConnected throws.
	 */
	public boolean isConnected(MetaDbEnvironment mdbEnv) throws MetaDbException {
		SessionController sessionController=(SessionController)mdbEnv.getParameter("sessionController");
		boolean bRet=true;
		try
		{
			sessionController.isConnected();
		}
		catch(Exception e)
		{
			bRet=false;
		}
		return bRet;
	}

	/**
	 * Every lookup is under "MAIN_MODULE_MANAGEMENT/dynawebservices/providers/" plus the service
	 * name. A missing provider, bean class, methods bundle or provider class raises code 4001.
	 */
	public DeploymentDescriptorBean getDeploymentDescriptor(String serviceName, MetaDbEnvironment mdbEnv)
		throws MetaDbException {
		SessionController sessionController=(SessionController)mdbEnv.getParameter("sessionController");
		DeploymentDescriptorBean dd=new DeploymentDescriptorBean();
		try {
			MetaDb mdb=sessionController.getMetaDbInstance();
			String testKey="MAIN_MODULE_MANAGEMENT/dynawebservices/providers/"+serviceName;
			// Used only as an existence check: a null listing means no provider of that name.
			String[]test=mdb.listSimplePropertyBundle(testKey);
			if (test==null) {
				String msg="Provider not found: "+serviceName+"\nlook for key: "+testKey;
				System.err.println(msg);
				throw new MetaDbException(msg,"valdator.agceptit.metadb.remote.exception.PropertyNotFound",4001);				
			}
			String key="MAIN_MODULE_MANAGEMENT/dynawebservices/providers/"+serviceName+"/beans";
			String[]beanNames=mdb.listSimplePropertyBundle(key);
			TypeMappingBean[]tms=null;
			// A provider without a "beans" bundle is allowed and leaves the type mappings null.
			if (beanNames!=null)
			{
				int len=beanNames.length;
				tms=new TypeMappingBean[len];
				for (int i=0;i<len;i++) {
					String beanClass=null;
					key="MAIN_MODULE_MANAGEMENT/dynawebservices/providers/"+serviceName+"/beans/"+beanNames[i]+"/class";
					try {					
						// Only the first value is used. Exceptions are swallowed, so a failing
						// lookup leaves beanClass null and is reported as 4001 below.
						beanClass=mdb.getSimplePropertyValue(key)[0];
					} catch (Exception e) {
					}
					if (beanClass==null) {
						String msg="Class for bean "+beanNames[i]+" not defined\nlook for key: \""+key+"\"";
						System.err.println(msg);
						throw new MetaDbException(msg,"valdator.agceptit.metadb.remote.exception.PropertyNotFound",4001);				
					}
					tms[i]=new TypeMappingBean();
					tms[i].setBeanName(beanNames[i]);
					tms[i].setBeanClass(beanClass);
				}	
			}
			dd.setTypeMappings(tms);
			key="MAIN_MODULE_MANAGEMENT/dynawebservices/providers/"+serviceName+"/methods";
			String[]methods=mdb.listSimplePropertyBundle(key);
			if (methods==null) {
				String msg="Provider "+serviceName+" has no methods defined\nlook for key: \""+key+"\"";
				System.err.println(msg);
				throw new MetaDbException(msg,"valdator.agceptit.metadb.remote.exception.PropertyNotFound",4001);				
			}
			dd.setMethods(methods);	
			String providerClass=null;
			key="MAIN_MODULE_MANAGEMENT/dynawebservices/providers/"+serviceName+"/class";
			try {
				// As with bean classes, any failure while reading the provider class leads to the
				// 4001 error below.
				providerClass=mdb.getSimplePropertyValue(key)[0];
			} catch (Exception e) {}
			if (providerClass==null) {
				String msg="Class definition for Provider "+serviceName+" is not defined\nlook for key: \""+key+"\"";
				System.err.println(msg);
				throw new MetaDbException(msg,"valdator.agceptit.metadb.remote.exception.PropertyNotFound",4001);				
			}
			dd.setProviderClass(providerClass);
		} catch (Throwable e) {
			e.printStackTrace(System.err);
			// The 4001 errors raised above are logged and rethrown as they are; anything else
			// becomes 4000.
			if (e instanceof MetaDbException) throw (MetaDbException)e;
			throw new MetaDbException(e.getMessage(),"valdator.agceptit.metadb.remote.exception.Unknown",4000);
		}
		return dd;
	}
}
