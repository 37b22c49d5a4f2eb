/*
 * Looks up the class name of one object by its numeric id. It runs a WsGetItemsAttributes query
 * for the single attribute classname and strips the double quotes from the first value returned.
 * The raw response stays readable through getItemsResponseBean after doWs.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;

public class WsGetClassNameFromId extends WsBase {

	private Long id = null;
	private ItemsResponseBean response = null;
	
	public WsGetClassNameFromId(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	/**
	 * Returns null when no id was set, or when the query or the read of the first item's first
	 * attribute throws. Otherwise a value "X", quotes included, comes back as X.
	 */
	public String doWs()throws Exception{
		String classname = null;
		if(id==null){
		}else{
			try{
				WsGetItemsAttributes wsgia = new WsGetItemsAttributes(this.getLoginResponseBean(), this.getUrl(), this.getTransactionId());
				wsgia.addAttribute("classname");
				ObjectLookupBean objectLookupBean = new ObjectLookupBean();
				objectLookupBean.setObjectId(this.id);
				wsgia.addObject(objectLookupBean);
				wsgia.setTransactionId(this.getTransactionId());
				this.response = wsgia.doWs();
				StringUtils su = new StringUtils();
				String classIntern = this.response.getItems()[0].getAttributes()[0];
				classname = su.strReplace(classIntern, "\"", "");
			}catch(Exception e){
			}
		}
		return classname;
	}

	public ItemsResponseBean getItemsResponseBean(){
		return this.response;
	}
	
	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}
}
