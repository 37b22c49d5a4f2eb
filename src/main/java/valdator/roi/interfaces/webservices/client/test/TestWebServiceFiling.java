/*
 * A command-line check of HTTP file transfer alongside the web service. runTest logs in, then
 * downloads one document converted to HTML and writes its bytes to a local file. testUpload works
 * in the other direction: it resolves a folder path to an id through getItemsAttributes and strips
 * quotes from that id. It then streams a local PDF to an upload URL, with the folder id and
 * session id as query parameters. Each step prints any exception to stderr and carries on.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

public class TestWebServiceFiling extends TestWebServiceBase {

	public TestWebServiceFiling(String[] args) {
		super(args);
	}

	public void runTest() {
		new WebServiceUtils();
		LoginResponseBean loginResponseBean = null;
		try {
			// If login throws, the stack trace is printed and loginResponseBean stays null;
			// testPdf then fails inside its own try block and reports the error there.
			loginResponseBean = login();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
		testPdf(loginResponseBean);

		System.err.println("Test has finished");
	}

	private void testUpload(LoginResponseBean loginResponseBean) {
		try {
			long time = System.currentTimeMillis();
			// The time this call took is printed on the next line, in milliseconds.
			String folderId = this.getIdFromFullPath(loginResponseBean.getWsSessionId(), "/agorum/roi/Files/d4wdemo/Entwicklung");
			System.err.println("Time getting id: "+(System.currentTimeMillis()-time));
			StringUtils stringUtils = new StringUtils();
			// Every double-quote character is removed before the id goes into the upload URL; for
			// example, "\"42\"" becomes "42".
			folderId = stringUtils.strReplace(folderId, "\"", "");
			System.err.println("FolderId: " + folderId);
			HTTPUtils httpUtils = new HTTPUtils();
			File f = new File("c:\\ws_pdf.pdf");
			FileInputStream fis = new FileInputStream(f);
			// The file length is passed along with the stream. The string the call returns is
			// taken as the id of the new file.
			String id = httpUtils.sendStream(fis, f.length(), "http://docserver.example/roiwebui/wsfiling?action=upload&name=hugo5.pdf&folderId=" + folderId + "&wsSessionId=" + loginResponseBean.getWsSessionId());
			System.err.println("Id of File: " + id);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Asks getItemsAttributes for the single attribute "id" of one object found by its full path.
	 * The id is read back as the first attribute of the first item.
	 */
	private String getIdFromFullPath(String wsSessionId, String fullPath) {
		GetItemsAttributesRequestBean giBean = new GetItemsAttributesRequestBean();
		ObjectLookupBean object = new ObjectLookupBean();
		object.setFullPath(fullPath);
		giBean.setObjects(new ObjectLookupBean[]{object});
		
		giBean.setRequestAttributes(new String[]{"id"});

		WebServiceUtils wsu = new WebServiceUtils();
		ItemsResponseBean itemsResponseBean = (ItemsResponseBean) wsu.callWebService(wsSessionId, webServiceUrl, giBean, "NgFSWebService", "getItemsAttributes", ItemsResponseBean.class);
		// Index 0 on both arrays matches the request for one object and one attribute. An empty or
		// null list of items makes this line throw.
		return itemsResponseBean.getItems()[0].getAttributes()[0];
	}


	private void testPdf(LoginResponseBean loginResponseBean) {
		try {
			HTTPUtils httpUtils = new HTTPUtils();
			// Only the document path is URL-encoded, so that its slashes survive as the value of a
			// query parameter; the session id is appended as it is. URLEncoder.encode(String) uses
			// the platform's default charset.
			InputStream is = httpUtils.sendGetRequest("http://docserver.example/roiwebui/wsfiling?action=download&objectFullPath="+ URLEncoder.encode("/valdator/roi/Files/d4wdemo/Entwicklung/hugo11.doc") + "&targetFormat=html&" + "wsSessionId=" + loginResponseBean.getWsSessionId());
			FileOutputStream fos = new FileOutputStream("c:\\test_html.zip");
			// read returns -1 at end of stream, which ends the loop. Each pass writes exactly the
			// read bytes, because the last chunk can be shorter than 1024.
			int read = -1;
			byte[] buffer = new byte[1024];
			while ((read = is.read(buffer)) >= 0) {
				fos.write(buffer, 0, read);
			}
			fos.close();

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public static void main(String[] args) {
		// Three arguments are needed because the base constructor reads args[0] to args[2] without
		// checking.
		if (args.length < 3) {
			System.err.println("Usage: TestWebServiceFiling <UserName> <PassWord> <WebServiceUrl>");
		} else {
			TestWebServiceFiling test = new TestWebServiceFiling(args);
			test.runTest();
		}
	}

}
