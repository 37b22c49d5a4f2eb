package valdator.agceptit.dynawebservices.client.metadb.interfaces;

import valdator.agceptit.dynawebservices.client.beans.DeploymentDescriptorRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DeploymentDescriptorResponseBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.metadb.beans.GetPropertyResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.ListPropertyResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.PropertyChangesRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.PropertyChangesResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.PropertyRequestBean;
import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.GetPropertyBean;
import valdator.agceptit.metadb.client.beans.ListPropertyBean;
import valdator.agceptit.metadb.client.beans.PropertyBundleBean;
import valdator.agceptit.metadb.client.beans.PropertyEntryBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.agceptit.metadb.client.interfaces.MetaDbAccessorInterface;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.util.Hashtable;

/**
 * Reads the MetaDb of another server through its StaticNgOsService. The environment names the
 * service's URL ("webServiceUrl") and the web-service session, already logged in, to use
 * ("wsSessionId").
 */
public class MetaDbWebServiceAccessorImpl implements MetaDbAccessorInterface {

	private static final String SERVICE = DynaWebservicesCall.STATIC_NGOS_SERVICE;

	public void setParameters(Hashtable parameters) {
		// NOP: every call reads the environment
	}

	public String connect(MetaDbEnvironment mdbEnv) throws MetaDbException {
		if (!isConnected(mdbEnv)) {
			throw new MetaDbException("MetaDb authentification failed","valdator.agceptit.metadb.remote.exception.AuthentificationFailed",4003);
		}
		return (String) mdbEnv.getParameter("wsSessionId");
	}

	public boolean isConnected(MetaDbEnvironment mdbEnv) throws MetaDbException {
		IsConnectedResponseBean resp = (IsConnectedResponseBean) call(mdbEnv, "isConnected", IsConnectedResponseBean.class,
				new IsConnectedRequestBean());
		return resp.getIsConnected();
	}

	public GetPropertyBean getProperty(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) throws MetaDbException {
		PropertyRequestBean req = new PropertyRequestBean();
		req.setPropertyIdentifier(identifier);
		GetPropertyResponseBean resp = (GetPropertyResponseBean) call(mdbEnv, "getProperty", GetPropertyResponseBean.class, req);
		return resp.getGetPropertyBean();
	}

	public ListPropertyBean listPropertyBundle(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) throws MetaDbException {
		PropertyRequestBean req = new PropertyRequestBean();
		req.setPropertyIdentifier(identifier);
		ListPropertyResponseBean resp = (ListPropertyResponseBean) call(mdbEnv, "listProperties", ListPropertyResponseBean.class, req);
		return resp.getListPropertyBean();
	}

	public String[] getPropertyChanges(MetaDbEnvironment mdbEnv) throws MetaDbException {
		PropertyChangesResponseBean resp = (PropertyChangesResponseBean) call(mdbEnv, "getPropertyChanges",
				PropertyChangesResponseBean.class, new PropertyChangesRequestBean());
		return resp.getChangedIds();
	}

	public DeploymentDescriptorBean getDeploymentDescriptor(String serviceName, MetaDbEnvironment mdbEnv) throws MetaDbException {
		DeploymentDescriptorRequestBean req = new DeploymentDescriptorRequestBean();
		req.setServiceName(serviceName);
		DeploymentDescriptorResponseBean resp = (DeploymentDescriptorResponseBean) call(mdbEnv, "getDeploymentDescriptor",
				DeploymentDescriptorResponseBean.class, req);
		return resp.getDeploymentDescriptor();
	}

	/**
	 * One call of the service; an error in the answer becomes a MetaDbException.
	 */
	private DynaGenericResponseBean call(MetaDbEnvironment mdbEnv, String method, Class responseClass, DynaGenericRequestBean req)
			throws MetaDbException {
		String url = (String) mdbEnv.getParameter("webServiceUrl");
		req.setWsSessionId((String) mdbEnv.getParameter("wsSessionId"));
		req.setServiceMethod(method);
		WebServiceUtils wsu = new WebServiceUtils();
		// property elements arrive as entries or bundles, which the declared types do not name
		Class[] classes = { responseClass, PropertyEntryBean.class, PropertyBundleBean.class };
		DynaGenericResponseBean resp = (DynaGenericResponseBean) wsu.callService(url, "urn:" + SERVICE, method, req, classes);
		if (resp.getErrorKey() != null) {
			throw new MetaDbException(resp.getLogError(), resp.getErrorKey(), resp.getErrorCode());
		}
		return resp;
	}
}
