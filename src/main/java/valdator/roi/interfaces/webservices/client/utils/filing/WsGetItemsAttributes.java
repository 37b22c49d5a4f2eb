/*
 * Reads chosen attributes of chosen objects through the NgFSWebService getItemsAttributes
 * operation. Callers queue lookup beans with addObject and attribute names with addAttribute. Then
 * doWs copies both lists, in insertion order, into a GetItemsAttributesRequestBean with the
 * transaction id and sends it under the login session id. The lists are not cleared after a call,
 * so a second doWs resends the same request.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.util.Vector;

public class WsGetItemsAttributes extends WsBase {

	/**
	 * Insertion order carries into the request arrays. Callers that ask for one attribute, such as
	 * WsIsLocked, read its value at index 0 of the item's attributes.
	 */
	private Vector objects = new Vector();
	private Vector attributes = new Vector();
	
	public WsGetItemsAttributes(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	public ItemsResponseBean doWs()throws Exception{
		ItemsResponseBean itemsResponseBean = null;
		GetItemsAttributesRequestBean giBean = new GetItemsAttributesRequestBean();
		
		int len = this.objects.size();
		// No request is sent, and null is returned, if either list is empty; objects are checked
		// before attributes.
		if(len>0){
			ObjectLookupBean[] objectLookupBeans = new ObjectLookupBean[len];
			for(int i=0; i<len; i++){
				objectLookupBeans[i] = (ObjectLookupBean)this.objects.elementAt(i);
			}
			giBean.setObjects(objectLookupBeans);
			giBean.setTransactionId(this.getTransactionId());

			len = this.attributes.size();
			if(len>0){
				String[] attributesArr = new String[len];
				for(int i=0; i<len; i++){
					attributesArr[i] = (String)this.attributes.elementAt(i);
				}
				
				giBean.setRequestAttributes(attributesArr);
				// attributes ok, now execute item service
				Class[] classes = new Class[]{
						GetItemsAttributesRequestBean.class,
						BaseItemsRequestBean.class,
						ItemsResponseBean.class,
						BaseItemsResponseBean.class,
						ObjectLookupBean.class,
						ItemBean.class,
						BaseRequestBean.class,
						BaseResponseBean.class
					};		

				WebServiceUtils wsu = new WebServiceUtils();
				// The class array names the request, response, lookup and item beans and their
				// base classes for WebServiceUtils. The result is cast to ItemsResponseBean, so a
				// reply of another type throws ClassCastException.
				itemsResponseBean = (ItemsResponseBean)wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), giBean, "NgFSWebService", "getItemsAttributes", classes);
				
			}
		}
		return itemsResponseBean;
	}
	
	public void addAttribute(String attributeName){
		this.attributes.addElement(attributeName);
	}
	
	public void addObject(ObjectLookupBean objectLookupBean){
		this.objects.addElement(objectLookupBean);
	}
			
}
