/*
 * Takes an object out of one folder through the NgFSWebService removeItemFromFolder operation.
 * Callers set the folder and the object as lookup beans. Then doWs copies them, with the
 * transaction id, into a RemoveItemFromFolderRequestBean and sends it under the login session id.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.RemoveItemFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsRemoveItemFromFolder extends WsBase {

	/**
	 * Both beans go into the request as set; one never set is sent as null.
	 */
	private ObjectLookupBean fromFolder = null;
	private ObjectLookupBean object = null;	

	public WsRemoveItemFromFolder(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	/**
	 * No exception is caught here and no checks run before the call, so failures from
	 * WebServiceUtils propagate to the caller.
	 */
	public FilingResponseBean doWs()throws Exception{
		FilingResponseBean filingResponseBean = null;
		WebServiceUtils wsu = new WebServiceUtils();
		RemoveItemFromFolderRequestBean cBean = new RemoveItemFromFolderRequestBean();
		cBean.setFromFolder(this.fromFolder);
		cBean.setObject(this.object);
		cBean.setTransactionId(this.getTransactionId());
		// The list must cover every bean the call serializes, including the base classes.
		Class[] classes = new Class[]{
				RemoveItemFromFolderRequestBean.class,
				FilingResponseBean.class,
				ObjectLookupBean.class,
				ItemBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class
		};		
		// The response is cast to FilingResponseBean, so a reply of any other type throws
		// ClassCastException. The session id is read from the login bean at the moment doWs runs.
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

}
