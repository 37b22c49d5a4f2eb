/*
 * Moves an object from one folder to another through the NgFSWebService moveObject operation.
 * Callers set the source folder, target folder and object as lookup beans. Then doWs copies them,
 * with the transaction id, into a MoveObjectRequestBean and sends it under the login session id.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.MoveObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsMoveObject extends WsBase {

	/**
	 * Each lookup bean goes into the request exactly as set; one that was never set is sent as
	 * null.
	 */
	private ObjectLookupBean fromFolder = null;
	private ObjectLookupBean toFolder = null;
	private ObjectLookupBean object = null;	

	public WsMoveObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	/**
	 * Unlike the attribute queries in this package, this method catches nothing, so failures from
	 * WebServiceUtils reach the caller. The result is the service response cast to
	 * FilingResponseBean.
	 */
	public FilingResponseBean doWs()throws Exception{
		
		FilingResponseBean filingResponseBean = null;
		WebServiceUtils wsu = new WebServiceUtils();
		MoveObjectRequestBean mBean = new MoveObjectRequestBean();
		mBean.setFromFolder(this.fromFolder);
		mBean.setToFolder(this.toFolder);
		mBean.setObject(this.object);
		mBean.setTransactionId(this.getTransactionId());
		// The classes must cover the request and response beans and all the bean types nested in
		// them.
		Class[] classes = new Class[]{
				MoveObjectRequestBean.class,
				FilingResponseBean.class,
				ObjectLookupBean.class,
				ItemBean.class,
				BaseRequestBean.class,
				BaseResponseBean.class
		};		
		// The session id is read from the login bean when doWs runs, so that bean must already
		// hold it. The service and operation names select the remote method. A reply that is not a
		// FilingResponseBean throws ClassCastException at the cast.
		filingResponseBean = (FilingResponseBean)wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), mBean, "NgFSWebService", "moveObject", classes);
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
	 * @return Returns the toFolder.
	 */

	public ObjectLookupBean getToFolder() {
		return toFolder;
	}
	/**
	 * @param toFolder The toFolder to set.
	 */

	public void setToFolder(ObjectLookupBean toFolder) {
		this.toFolder = toFolder;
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
