package valdator.roiwebui.filetransfer.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.filetransfer.protocol.beans.BaseResponseFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestCheckSessionFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestLockFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestObjectInfoFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseCheckSessionFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseObjectInfoFileTransferBean;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.WebSessionHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.Date;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class FileTransferServletTest {

	/** Posts the object, serialized, to the servlet and returns the object it answers with. */
	private static Object post(final HttpSession session, Object requestBean) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new ObjectOutputStream(body).writeObject(requestBean);
		final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(FileTransferServletTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getSession")) return session;
					if (method.getName().equals("getInputStream")) return new ServletInputStream() {
						public int read() {
							return in.read();
						}
					};
					return null;
				});
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(FileTransferServletTest.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, method, args) -> {
					if (method.getName().equals("getOutputStream")) return new ServletOutputStream() {
						public void write(int b) {
							out.write(b);
						}
					};
					return null;
				});
		new FileTransferServlet().doPost(request, response);
		return new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
	}

	@Test
	void theAppletLearnsWhetherItsSessionIsStillAlive() throws Exception {
		HttpSession session = new DummyHttpSession();
		ResponseCheckSessionFileTransferBean answer = (ResponseCheckSessionFileTransferBean) post(session,
				new RequestCheckSessionFileTransferBean());
		assertFalse(answer.getSessionIsAlive());

		session.setAttribute(WebSessionHelper.SESSION_CONTROLLER, new SessionController(null) {
			public void isConnected() {
			}
		});
		answer = (ResponseCheckSessionFileTransferBean) post(session, new RequestCheckSessionFileTransferBean());
		assertTrue(answer.getSessionIsAlive());
		assertEquals(BaseResponseFileTransferBean.STATUS_OK, answer.getResponseStatus());
	}

	@Test
	void theExeManAppletsFileIsLockedForTheSessionWhileItIsEditedAndUnlockedAtTheEnd() throws Exception {
		final StringBuffer calls = new StringBuffer();
		final GlobalObjectClientBean file = new FileObjectClientBean() {
			public void lock(int lockState) {
				calls.append("lock " + lockState + ";");
			}
			public void unlock() {
				calls.append("unlock;");
			}
		};
		HttpSession session = new DummyHttpSession();
		session.setAttribute(WebSessionHelper.SESSION_CONTROLLER, new SessionController(null) {
			public GlobalObjectClientBean getGlobalObjectById(Long id) {
				return id.longValue() == 7 ? file : null;
			}
		});
		// ExeManApplet: lockFile(id, false) after the download, lockFile(id, true) when the editing ends
		RequestLockFileTransferBean lock = new RequestLockFileTransferBean();
		lock.setObjectId(7);
		post(session, lock);
		assertEquals("lock " + GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION + ";", calls.toString());
		lock.setShouldUnlock(true);
		post(session, lock);
		assertEquals("lock " + GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION + ";unlock;", calls.toString());
	}

	@Test
	void theInfoOfAnExistingFileIsAnsweredWithoutError() throws Exception {
		final GlobalObjectClientBean file = new FileObjectClientBean() {
			public String getName() {
				return "report.txt";
			}
			public Date getLastModifyDate() {
				return new Date(0);
			}
			public Date getCreateDate() {
				return new Date(0);
			}
			public Long getId() {
				return new Long(7);
			}
			public boolean getIsFolder() {
				return false;
			}
			public long getContentSize() {
				return 18;
			}
		};
		HttpSession session = new DummyHttpSession();
		session.setAttribute(WebSessionHelper.SESSION_CONTROLLER, new SessionController(null) {
			public GlobalObjectClientBean getGlobalObjectById(Long id) {
				return id.longValue() == 7 ? file : null;
			}
		});
		// ExeManApplet and the upload applet: getObjectInfo(id, -1, null, ...)
		RequestObjectInfoFileTransferBean info = new RequestObjectInfoFileTransferBean();
		info.setObjectId(7);
		info.setFolderId(-1);
		ResponseObjectInfoFileTransferBean answer = (ResponseObjectInfoFileTransferBean) post(session, info);
		assertTrue(answer.isExists());
		assertEquals("report.txt", answer.getName());
		assertEquals(18, answer.getFileSize());
		assertEquals(BaseResponseFileTransferBean.STATUS_OK, answer.getResponseStatus());
	}
}
