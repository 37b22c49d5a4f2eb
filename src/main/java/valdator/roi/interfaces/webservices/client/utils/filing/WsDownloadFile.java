/*
 * Downloads one stored object over HTTP. It builds a GET URL carrying the login session id and the
 * object id, plus an optional transaction id and target format, and returns the response stream.
 * Set the file id, and optionally the target format, before calling doWs.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;

import java.io.InputStream;

public class WsDownloadFile {

	private LoginResponseBean loginResponseBean = null;
	private String url = null;	
	private Long fileId = null;
	private String targetFormat = null;
	private String transactionId = null;
	
	public WsDownloadFile(LoginResponseBean loginResponseBean, String url, String transactionId){
		this.url = url;
		this.loginResponseBean = loginResponseBean;
		this.transactionId = transactionId;
	}

	public InputStream doWs()throws Exception{
		Long id = null;
		InputStream inStream = null;
		try{
			
			HTTPUtils httpUtils = new HTTPUtils();

			StringUtils su = new StringUtils();
			// Query parameters go in this order: action, wsSessionId, transactionId only when
			// non-null, objectId, then targetFormat only when non-null. With no transaction id,
			// fileId 7 and format F, the suffix is
			// ?action=download&wsSessionId=S&objectId=7&targetFormat=F.
			String download = this.url + "?action=download&wsSessionId="+this.loginResponseBean.getWsSessionId() +
				(this.transactionId==null ? "" : "&transactionId="+this.transactionId);
			download += "&objectId="+this.fileId;
			if(this.targetFormat!=null){
				download += "&targetFormat="+this.targetFormat;
			}
			inStream = httpUtils.sendGetRequest(download);
		}catch(Exception e){
			// On any failure the stack trace goes to standard error, and the still-null stream is
			// returned instead of an exception.
			e.printStackTrace(System.err);
		}
		return inStream;
	}
		
	/**
	 * @param fileId The fileId to set.
	 */
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	/**
	 * @return Returns the targetFormat.
	 */
	public String getTargetFormat() {
		return targetFormat;
	}
	/**
	 * @param targetFormat The targetFormat to set.
	 */
	public void setTargetFormat(String targetFormat) {
		this.targetFormat = targetFormat;
	}
	
	/**
	 * @return Returns the transactionId.
	 */
	public String getTransactionId() {
		return transactionId;
	}
	/**
	 * @param transactionId The transactionId to set.
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
