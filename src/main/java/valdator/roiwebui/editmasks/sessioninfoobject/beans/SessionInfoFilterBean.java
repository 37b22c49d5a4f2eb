package valdator.roiwebui.editmasks.sessioninfoobject.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * Filter of the session info list; a field left null (or empty) does not filter.
 */
public class SessionInfoFilterBean implements Serializable {

	private String userName = null;
	private Boolean active = null;
	private String modulInfo = null;
	private String clientInfo = null;
	private String ip = null;
	private String mac = null;
	private Date fromLoginDate = null;
	private Date toLoginDate = null;
	private Date fromLastAccessDate = null;
	private Date toLastAccessDate = null;

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return Returns the active.
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * @param active The active to set.
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * @return Returns the modulInfo.
	 */
	public String getModulInfo() {
		return modulInfo;
	}

	/**
	 * @param modulInfo The modulInfo to set.
	 */
	public void setModulInfo(String modulInfo) {
		this.modulInfo = modulInfo;
	}

	/**
	 * @return Returns the clientInfo.
	 */
	public String getClientInfo() {
		return clientInfo;
	}

	/**
	 * @param clientInfo The clientInfo to set.
	 */
	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}

	/**
	 * @return Returns the ip.
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip The ip to set.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return Returns the mac.
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @param mac The mac to set.
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * @return Returns the fromLoginDate.
	 */
	public Date getFromLoginDate() {
		return fromLoginDate;
	}

	/**
	 * @param fromLoginDate The fromLoginDate to set.
	 */
	public void setFromLoginDate(Date fromLoginDate) {
		this.fromLoginDate = fromLoginDate;
	}

	/**
	 * @return Returns the toLoginDate.
	 */
	public Date getToLoginDate() {
		return toLoginDate;
	}

	/**
	 * @param toLoginDate The toLoginDate to set.
	 */
	public void setToLoginDate(Date toLoginDate) {
		this.toLoginDate = toLoginDate;
	}

	/**
	 * @return Returns the fromLastAccessDate.
	 */
	public Date getFromLastAccessDate() {
		return fromLastAccessDate;
	}

	/**
	 * @param fromLastAccessDate The fromLastAccessDate to set.
	 */
	public void setFromLastAccessDate(Date fromLastAccessDate) {
		this.fromLastAccessDate = fromLastAccessDate;
	}

	/**
	 * @return Returns the toLastAccessDate.
	 */
	public Date getToLastAccessDate() {
		return toLastAccessDate;
	}

	/**
	 * @param toLastAccessDate The toLastAccessDate to set.
	 */
	public void setToLastAccessDate(Date toLastAccessDate) {
		this.toLastAccessDate = toLastAccessDate;
	}
}
