/*
 * Reports whether one object is locked by reading its LOCKSTATE attribute through
 * WsGetItemsAttributes. The object is given as a lookup bean through setObject before doWs.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;

public class WsIsLocked extends WsBase {
	private ObjectLookupBean object = null;
	
	public WsIsLocked(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	public boolean doWs()throws Exception{
		// Defaults to locked: true is returned when no object was set or any step throws. It
		// returns false only when the unquoted LOCKSTATE equals "0", the value WsUnlockObject
		// writes; "1" or anything else counts as locked.
		boolean bRet = true;

		if(this.object==null){
		}else{
			try{
				WsGetItemsAttributes wsgia = new WsGetItemsAttributes(this.getLoginResponseBean(), this.getUrl(), this.getTransactionId());
				wsgia.addAttribute("LOCKSTATE");
				wsgia.addObject(this.object);
				wsgia.setTransactionId(this.getTransactionId());
				ItemsResponseBean response = wsgia.doWs();
				
				StringUtils su = new StringUtils();
				String isLocked = response.getItems()[0].getAttributes()[0];
				isLocked = su.strReplace(isLocked, "\"", "");
				bRet = !(isLocked.equals("0"));
			}catch(Exception e){
			}
		}
		
		return bRet;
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
