/*
 * Uploads a file stream over HTTP and returns the id the server replies with. With a folder id
 * set, the file goes to that folder under its encoded name. Otherwise the file id is sent as
 * objectId. doWs builds the query string, sends the stream with its length, and parses the reply
 * into a Long.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;

import java.io.FileInputStream;
import java.net.URLEncoder;

public class WsUploadFile {

	private LoginResponseBean loginResponseBean = null;

	private String url = null;

	private Long folderId = null;

	private Long fileId = null;

	private FileInputStream fileInputStream = null;

	private int fileLength = -1;

	private String fileName = null;

	private String transactionId = null;

	public WsUploadFile(LoginResponseBean loginResponseBean, String url, String transactionId) {
		this.url = url;
		this.loginResponseBean = loginResponseBean;
		this.transactionId = transactionId;
	}

	public Long doWs() throws Exception {
		Long id = null;

		try {
			// -> Upload the file and get the object id
			HTTPUtils httpUtils = new HTTPUtils();
			StringUtils stringUtils = new StringUtils();

			// The transaction id parameter is appended only when one was given.
			String upload = this.url + "?action=upload" + "&wsSessionId=" + this.loginResponseBean.getWsSessionId()
					+ (this.transactionId == null ? "" : "&transactionId=" + this.transactionId);

			if (this.folderId != null) {
				upload += "&name=" + URLEncoder.encode(this.fileName, "ISO-8859-1") + "&folderId=" + this.folderId;
			} else {
				upload += "&objectId=" + this.fileId;
			}

			String ret = httpUtils.sendStream(this.fileInputStream, this.fileLength, upload);

			// Line breaks and double quotes are stripped, so a reply of "42" in quotes followed by
			// a newline parses as 42.
			ret = stringUtils.strReplace(ret, "\n", "");
			ret = stringUtils.strReplace(ret, "\"", "");

			id = new Long(ret);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		return id;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public void setFileInputStream(FileInputStream fis) {
		fileInputStream = fis;
	}

	public void setFileLength(int i) {
		fileLength = i;
	}

	public void setFileName(String s) {
		fileName = s;
	}
}
