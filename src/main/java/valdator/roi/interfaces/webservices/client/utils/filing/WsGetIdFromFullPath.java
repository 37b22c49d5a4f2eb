/*
 * Resolves an object's numeric id from its full path. It queries the single attribute id through
 * WsGetItemsAttributes and parses the first value returned. The raw response is kept for
 * getItemsResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;

public class WsGetIdFromFullPath extends WsBase {

	private String fullpath = null;
	private ItemsResponseBean response = null;
	
	public WsGetIdFromFullPath(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	/**
	 * Returns null when no path was set, or when the call, the array access or the number parse
	 * throws. Otherwise the quotes are stripped first, so a returned value "42", quotes included,
	 * becomes the Long 42.
	 */
	public Long doWs()throws Exception{
		if(fullpath==null){
		}else{
			try{
				WsGetItemsAttributes wsgia = new WsGetItemsAttributes(this.getLoginResponseBean(), this.getUrl(), this.getTransactionId());
				wsgia.addAttribute("id");
				ObjectLookupBean objectLookupBean = new ObjectLookupBean();
				objectLookupBean.setFullPath(this.fullpath);
				wsgia.addObject(objectLookupBean);
				wsgia.setTransactionId(this.getTransactionId());
				this.response = wsgia.doWs();
				StringUtils su = new StringUtils();
				return new Long(su.strReplace(this.response.getItems()[0].getAttributes()[0], "\"", ""));
			}catch(Exception e){
				return null;
			}
		}
		return null;
	}

	public ItemsResponseBean getItemsResponseBean(){
		return this.response;
	}
	
	/**
	 * @param fullpath The fullpath to set.
	 */
	public void setFullpath(String fullpath) {
		this.fullpath = fullpath;
	}
}
