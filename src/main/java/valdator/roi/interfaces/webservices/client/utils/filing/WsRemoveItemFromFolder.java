package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.RemoveItemFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsRemoveItemFromFolder extends WsBase {

	private ObjectLookupBean fromFolder = null;
	private ObjectLookupBean object = null;	

	public WsRemoveItemFromFolder(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	/**
	 * Sends the folder and object as they are set, even when null. The service decides the
	 * outcome.
	 */
	public FilingResponseBean doWs()throws Exception{
		FilingResponseBean filingResponseBean = null;
		WebServiceUtils wsu = new WebServiceUtils();
		RemoveItemFromFolderRequestBean cBean = new RemoveItemFromFolderRequestBean();
		cBean.setFromFolder(this.fromFolder);
		cBean.setObject(this.object);
		cBean.setTransactionId(this.getTransactionId());
		// These class references are cached lazily in statics. The list must cover every bean the
		// call serializes, including the base classes.
		Class[] classes = new Class[]{
				removeItemFromFolderRequestBeanClass==null ? removeItemFromFolderRequestBeanClass = classForName("valdator.roi.interfaces.webservices.client.beans.filing.RemoveItemFromFolderRequestBean") : removeItemFromFolderRequestBeanClass,
				filingResponseBeanClass==null ? filingResponseBeanClass = classForName("valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean") : filingResponseBeanClass,
				objectLookupBeanClass==null ? objectLookupBeanClass = classForName("valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean") : objectLookupBeanClass,
				itemBeanClass==null ? itemBeanClass = classForName("valdator.roi.interfaces.webservices.client.beans.common.ItemBean") : itemBeanClass,
				baseRequestBeanClass==null ? baseRequestBeanClass = classForName("valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean") : baseRequestBeanClass,
				baseResponseBeanClass==null ? baseResponseBeanClass = classForName("valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean") : baseResponseBeanClass
		};		
		// The call goes to the removeItemFromFolder operation of NgFSWebService.
		filingResponseBean = (FilingResponseBean)wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), cBean, "NgFSWebService", "removeItemFromFolder", classes);
		return filingResponseBean;
	}
	
	/**
	 * @return Returns the fromFolder.
	 */
	public ObjectLookupBean getFromFolder() {
		return fromFolder;
	}
	/**
	 * @param fromFolder The fromFolder to set.
	 */
	public void setFromFolder(ObjectLookupBean fromFolder) {
		this.fromFolder = fromFolder;
	}
	/**
	 * @return Returns the object.
	 */
	public ObjectLookupBean getObject() {
		return object;
	}
	/**
	 * @param object The object to set.
	 */
	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}

	// Bean classes for the web service call, resolved lazily by name
	static Class removeItemFromFolderRequestBeanClass; 
	static Class filingResponseBeanClass;
	static Class objectLookupBeanClass; 
	static Class itemBeanClass; 
	static Class baseRequestBeanClass; 
	static Class baseResponseBeanClass; 
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
