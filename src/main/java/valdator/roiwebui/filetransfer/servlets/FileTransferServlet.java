/*
 * Serves a file-transfer protocol over HTTP POST. A POST with aktion=uploadFile carries raw file
 * content as its body. Any other POST carries one serialized request bean, and the bean's class
 * picks the handler. Each handler reaches the repository through a SessionController, taken from
 * the HTTP session or, for uploads, optionally from a web-service session. Apart from download,
 * each handler answers with one serialized response bean written by sendObject. Beans are read
 * through createObjectInputStream, so only classes that pass isTransferClass can be deserialized.
 */
package valdator.roiwebui.filetransfer.servlets;

import valdator.roi.common.utils.FileCodingUtils;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.filetransfer.protocol.beans.BaseResponseFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestCheckSessionFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestCreateFolderFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestDownloadFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestGetTextFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestLockFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.RequestObjectInfoFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseCheckSessionFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseCreateFolderFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseGetTextFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseLockFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseObjectInfoFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseUploadFileTransferBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


public class FileTransferServlet extends HttpServlet
{
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
	}

	/**
	 * Answers every GET with a fixed text message and closes the stream, because only POST carries
	 * the protocol.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		response.getOutputStream().write((new String("doGet nicht implementier")).getBytes());
		response.getOutputStream().flush();
		response.getOutputStream().close();
		System.err.println("In doGet");
	}

	/**
	 * The aktion parameter is checked before the body is read, because an upload body is raw file
	 * bytes, not a serialized bean, and must never reach an ObjectInputStream. A bean of a class
	 * not matched below gets no response at all. Any failure here, including a refused class, is
	 * only printed to standard error.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		try
		{
			String aktion = request.getParameter("aktion");
			if (aktion != null && aktion.equals("uploadFile"))
			{
				uploadFile(request, response);
			}
			else
			{
				InputStream is = request.getInputStream();
				Object obj = null;
				ObjectInputStream ois = createObjectInputStream(is);
				// A class refused by isTransferClass makes readObject throw InvalidClassException
				// before that class is loaded, and the catch below handles it.
				obj = ois.readObject();
				if (obj instanceof RequestObjectInfoFileTransferBean)
				{
					this.getObjectInfo(obj, request, response);
				}
				else if (obj instanceof RequestCreateFolderFileTransferBean)
				{
					this.createFolder(obj, request, response);
				}
				else if (obj instanceof RequestGetTextFileTransferBean)
				{
					this.getText(obj, request, response);
				}
				else if (obj instanceof RequestDownloadFileTransferBean)
				{
					this.downloadFile(obj, request, response);
				}
				else if (obj instanceof RequestLockFileTransferBean)
				{
					this.lockFile(obj, request, response);
				}
				else if (obj instanceof RequestCheckSessionFileTransferBean)
				{
					this.checkSession(obj, request, response);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}


	/**
	 * The returned stream calls resolveClass for each class descriptor it reads, including
	 * superclass, field and array element types. Any name that isTransferClass refuses makes the
	 * read fail with InvalidClassException.
	 */
	private ObjectInputStream createObjectInputStream(InputStream is) throws IOException
	{
		return new ObjectInputStream(is)
		{
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				if (!isTransferClass(desc.getName()))
				{
					throw new InvalidClassException(desc.getName(), "class not accepted");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Strips array dimensions first. For example, "[[Ljava.lang.String;" loses both brackets, then
	 * the L and ; wrapper, and matches java.lang.String. A single character left after stripping
	 * is a primitive component, as in "[I" giving "I", so it passes. Any other name must lie in
	 * the protocol beans package or equal one entry of the fixed list exactly, so subclasses of
	 * listed classes do not match.
	 */
	private static boolean isTransferClass(String className)
	{
		String name = className;
		while (name.startsWith("["))
		{
			name = name.substring(1);
		}
		if (name.length() == 1)
		{
			return true;
		}
		if (name.startsWith("L") && name.endsWith(";"))
		{
			name = name.substring(1, name.length() - 1);
		}
		if (name.startsWith("valdator.roiwebui.filetransfer.protocol.beans."))
		{
			return true;
		}
		// Number and Enum are listed because deserializing a Long or an enum constant also
		// resolves the descriptor of that serializable superclass.
		String[] allowed = { "java.lang.String", "java.lang.Number", "java.lang.Long", "java.lang.Integer",
			"java.lang.Short", "java.lang.Byte", "java.lang.Boolean", "java.lang.Character",
			"java.lang.Double", "java.lang.Float", "java.lang.Enum", "java.util.ArrayList",
			"java.util.Hashtable", "java.util.Date" };
		for (int i = 0; i < allowed.length; i++)
		{
			if (allowed[i].equals(name))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports metadata for one object. A missing object gives exists=false with STATUS_OK, not an
	 * error.
	 */
	private void getObjectInfo(Object obj, HttpServletRequest request, HttpServletResponse response)
	{
		
		RequestObjectInfoFileTransferBean req = (RequestObjectInfoFileTransferBean) obj;
		ResponseObjectInfoFileTransferBean res = new ResponseObjectInfoFileTransferBean();
		try
		{
			GlobalObjectClientBean globalObject = null;
			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			String relPath = req.getRelativePath();

			FileCodingUtils fcu = new FileCodingUtils();
			// The path is run through encodeName before any lookup, so lookups use the encoded
			// form of the client's path.
			relPath = fcu.encodeName(relPath);

			// -1 marks an unset id. objectId therefore wins over folderId and the path. A path is
			// resolved relative to folderId when one is given, otherwise by path alone.
			if (req.getObjectId() != -1)
			{
				globalObject = sessionController.getGlobalObjectById(new Long(req.getObjectId()));
			}
			else if (req.getFolderId() != -1 || relPath != null)
			{
				if (req.getFolderId() != -1)
				{
					globalObject = sessionController.findGlobalObjectByPath(new Long(req.getFolderId()), relPath);
				}
				else
				{
					globalObject = sessionController.findGlobalObjectByPath(relPath);
				}
			}
			if (globalObject != null)
			{
				res.setExists(true);
				res.setName(globalObject.getName());
				res.setLastModifyDate(globalObject.getLastModifyDate());
				res.setCreateDate(globalObject.getCreateDate());
				res.setId(globalObject.getId());
				res.setIsFolder(globalObject.getIsFolder());
				// isDocument is true only for file objects, and only they get a fileSize; folders
				// leave it unset.
				res.setIsDocument(globalObject instanceof FileObjectClientBean);

				if (globalObject instanceof FileObjectClientBean)
				{
					FileObjectClientBean file = (FileObjectClientBean) globalObject;
					res.setFileSize(file.getContentSize());
				}

				// access info is not evaluated, fixed values are reported
				if (req.isIncludeAccessInfo())
				{
					res.setHasFullAccess(true);
					res.setHasWriteAccess(true);
					res.setHasProtectedAccess(true);
					res.setHasReadAccess(true);
					res.setIsVersioned(false);
					res.setIsCheckedOut(false);
					res.setIsCheckOutByUser(false);
				}
			}
			else
			{
				res.setExists(false);
			}
			// The status is OK whether or not the object was found.
			res.setResponseStatus(BaseResponseFileTransferBean.STATUS_OK);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			res.setResponseStatus(BaseResponseFileTransferBean.STATUS_ERROR);
		}
		finally
		{
			// The finally block makes sure a response bean is written even after an exception; a
			// failure while writing it is only logged.
			try
			{
				OutputStream os = response.getOutputStream();
				this.sendObject(os, res);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void createFolder(Object obj, HttpServletRequest request, HttpServletResponse response)
	{
		RequestCreateFolderFileTransferBean req = (RequestCreateFolderFileTransferBean) obj;
		long folderId = req.getFolderId();
		String name = req.getName();

		FileCodingUtils fcu = new FileCodingUtils();
		name = fcu.encodeName(name);

		ResponseCreateFolderFileTransferBean res = new ResponseCreateFolderFileTransferBean();
		try
		{
			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(folderId));
			GlobalObjectClientBean globalObject = null;
			try
			{
				// The exception is swallowed, so a failed lookup counts as "not found" and leads
				// to creation.
				globalObject = sessionController.findGlobalObjectByPath(folder, name);
			}
			catch (Exception e)
			{
			}
			if (globalObject == null)
			{
				FolderObjectSessionFacade folderSessionFacade = new FolderObjectSessionFacade(sessionController);
				folderSessionFacade.setWithTransaction(true);
				folderSessionFacade.setClassnameFromDestinationFolder(true);
				folderSessionFacade.setDestinationFolder(folder);
				folderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
				folderSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "");
				folderSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, folder.getAreaName());
				globalObject = folderSessionFacade.create();
			}
			res.setResponseStatus(BaseResponseFileTransferBean.STATUS_OK);
			res.setFolderId(globalObject.getId());
		}
		catch (Exception e)
		{
			System.err.println("Ich bin hier");
			res.setResponseStatus(BaseResponseFileTransferBean.STATUS_ERROR);
		}
		finally
		{
			try
			{
				OutputStream os = response.getOutputStream();
				this.sendObject(os, res);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		}
	}

	
	/**
	 * Stores the raw request body as file content. An existing object found by name in the folder,
	 * or by objectId, has its content replaced through update(). Otherwise a new file is created,
	 * inside the folder when one was found. With a getId parameter the reply is the id as plain
	 * text rather than a bean. responseSent then stops the finally block from writing a second
	 * response.
	 */
	private void uploadFile(HttpServletRequest request, HttpServletResponse response)
	{
		boolean responseSent = false;
		FileOutputStream fos = null;
		ResponseUploadFileTransferBean res = new ResponseUploadFileTransferBean();

		String name = request.getParameter("name");

		FileCodingUtils fcu = new FileCodingUtils();
		name = fcu.encodeName(name);

		String folderId = request.getParameter("folderId");
		String objectId = request.getParameter("objectId");

		try
		{
			SessionController sessionController = null;

			// A web-service session is used only if it is found and its controller answers
			// isConnected without throwing. In every other case the controller from the HTTP
			// session is used.
			if (request.getParameter("wsSessionId") != null)
			{
				WebServiceUtils wsu = new WebServiceUtils();
				WebServiceSessionBean wsb = wsu.getWebServiceSession(request.getParameter("wsSessionId"));
				if (wsb != null)
				{
					SessionController wsSessionController = (SessionController) wsb.getAttribute("SessionController");
					try
					{
						wsSessionController.isConnected();
						sessionController = wsSessionController;
					}
					catch (Exception e)
					{
					}
				}
			}
			if (sessionController == null)
			{
				sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			}

			GlobalObjectClientBean globalObject = null;
			FolderObjectClientBean folder = null;
			if (folderId != null)
			{
				// A folderId of -1 means no folder. folder stays null, the name lookup is skipped,
				// and the new file gets an expiry date below. A non-numeric id throws
				// NumberFormatException and ends in STATUS_ERROR.
				if ((new Long(folderId).longValue()) != -1)
				{
					folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(folderId));
				}
				try
				{
					if (folder != null)
					{
						globalObject = sessionController.findGlobalObjectByPath(folder, name);
					}
				}
				catch (Exception e)
				{
				}
			}
			else if (objectId != null)
			{
				// objectId is read only when folderId is absent. A value of -1 here also creates a
				// new file, but with no destination folder and no expiry date.
				if ((new Long(objectId).longValue()) != -1)
				{
					globalObject = sessionController.getGlobalObjectById(new Long(objectId));
				}
			}

			if (globalObject != null)
			{
				FileObjectSessionFacade fsf = new FileObjectSessionFacade(sessionController);
				fsf.setWithTransaction(true);
				fsf.setGlobalObject(globalObject);
				fsf.setContentStream(request.getInputStream());
				fsf.update();
			}
			else
			{
				FileObjectSessionFacade fsf = new FileObjectSessionFacade(sessionController);
				FileObjectClientBean f = null;
				fsf.setWithTransaction(true);
				if (folder != null)
				{
					fsf.setClassnameFromDestinationFolder(true);
					fsf.setDestinationFolder(folder);
				}
				else
				{
					fsf.setClassnameFromDestinationFolder(false);
				}
				fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
				fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "");
				// files uploaded without a folder expire after one day
				if (folderId != null && (new Long(folderId).longValue()) == -1)
				{
					// The expiry is now plus 86,400,000 ms, that is 1000 × 60 × 60 × 24. The 1000L
					// keeps the product in long arithmetic.
					fsf.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date((new Date()).getTime() + (1000L * 60 * 60 * 24)));
				}
				// The facade gets the request body as a stream and reads it while it runs create()
				// or update().
				fsf.setContentStream(request.getInputStream());
				globalObject = fsf.create();
			}
			if (request.getParameter("getId") != null)
			{
				OutputStream os = response.getOutputStream();
				// For example, id 4711 is sent as the five bytes "4711\n".
				os.write(("" + globalObject.getId() + "\n").getBytes());
				os.flush();
				responseSent = true;
			}
			else
			{
				res.setId(globalObject.getId());
				res.setResponseStatus(BaseResponseFileTransferBean.STATUS_OK);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			res.setResponseStatus(BaseResponseFileTransferBean.STATUS_ERROR);
		}
		finally
		{
			if (!responseSent)
			{
				try
				{
					OutputStream os = response.getOutputStream();
					this.sendObject(os, res);
				}
				catch (Exception e)
				{
					e.printStackTrace(System.err);
				}
			}
		}
	}

	/**
	 * Sends a file's content as raw bytes, with no response bean around them. If the id is
	 * unknown, the lookup throws, or the object is not a file, the stream is closed empty, so the
	 * client gets zero bytes.
	 */
	private void downloadFile(Object obj, HttpServletRequest request, HttpServletResponse response)
	{
		
		RequestDownloadFileTransferBean req = (RequestDownloadFileTransferBean) obj;
		long objectId = req.getObjectId();
		try
		{
			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			GlobalObjectClientBean globalObject = null;
			try
			{
				globalObject = sessionController.getGlobalObjectById(new Long(objectId));
			}
			catch (Exception e)
			{
			}
			// The stream is fetched before the type check so that both branches can close it.
			OutputStream outputStream = response.getOutputStream();
			if (globalObject != null && globalObject instanceof FileObjectClientBean)
			{
				FileObjectClientBean file = (FileObjectClientBean) globalObject;
				InputStream inputStream = file.getContentStream();
				byte[] buffer = new byte[1024];
				int read = 0;
				// Copies in 1024-byte chunks until read reports end of stream with -1.
				while ((read = inputStream.read(buffer)) > 0)
				{
					outputStream.write(buffer, 0, read);
				}
				outputStream.close();
				inputStream.close();
			}
			else
			{
				outputStream.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Locks the object for the session, or unlocks it when shouldUnlock is set. An id that cannot
	 * be resolved is skipped and still answered with STATUS_OK. A lock or unlock call that throws
	 * gives STATUS_ERROR.
	 */
	private void lockFile(Object obj, HttpServletRequest request, HttpServletResponse response) {
		RequestLockFileTransferBean req = (RequestLockFileTransferBean) obj;
		ResponseLockFileTransferBean responseLockFileBean = new ResponseLockFileTransferBean();
		long objectId = req.getObjectId();
		
		try {
			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			GlobalObjectClientBean globalObject = null;
			try {
				globalObject = sessionController.getGlobalObjectById(new Long(objectId));
			} catch (Exception e) {
			}
			if(globalObject != null) {
				if(req.getShouldUnlock()) {
					globalObject.unlock();
				}
				else {
					globalObject.lock(GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION);
				}
			}
			responseLockFileBean.setResponseStatus(BaseResponseFileTransferBean.STATUS_OK);
		} catch(Exception e) {
			responseLockFileBean.setResponseStatus(BaseResponseFileTransferBean.STATUS_ERROR);
			e.printStackTrace(System.err);
		} finally {
			try {
				OutputStream os = response.getOutputStream();
				this.sendObject(os, responseLockFileBean);
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		
	}

	/**
	 * Looks up texts for the request's locale. A single textKey fills text. Otherwise each key in
	 * textList is looked up and stored in a Hashtable under that key, so duplicate keys collapse
	 * into one entry. If getText returns null for a key, Hashtable.put throws
	 * NullPointerException, and the response becomes STATUS_ERROR.
	 */
	private void getText(Object obj, HttpServletRequest request, HttpServletResponse response)
	{
		ResponseGetTextFileTransferBean responseGetText = new ResponseGetTextFileTransferBean();
		try
		{
			RequestGetTextFileTransferBean requestGetText = (RequestGetTextFileTransferBean) obj;
			WebContext webContext = WebContext.getInstance(request);
			WebResourcesProperties webResources = WebResourcesProperties.getInstance();
			String text = null;
			String textKey = requestGetText.getTextKey();
			if (textKey != null)
			{
				text = webResources.getText(webContext.getLocale(), textKey);
				responseGetText.setText(text);
			}
			else
			{
				ArrayList textList = requestGetText.getTextList();
				int len = textList.size();
				Hashtable textHash = new Hashtable();
				for (int i = 0; i < len; i++)
				{
					textKey = (String) textList.get(i);
					text = webResources.getText(webContext.getLocale(), textKey);
					textHash.put(textKey, text);
				}
				responseGetText.setTextHash(textHash);
			}
			responseGetText.setResponseStatus(BaseResponseFileTransferBean.STATUS_OK);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			responseGetText.setResponseStatus(BaseResponseFileTransferBean.STATUS_ERROR);
		}
		finally
		{
			try
			{
				OutputStream os = response.getOutputStream();
				this.sendObject(os, responseGetText);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		}		
	}
	
	/**
	 * Reports whether the HTTP session's controller is alive. A missing controller, or an
	 * isConnected call that throws, sets sessionIsAlive to false. That path sets no response
	 * status, so the answer lies in sessionIsAlive.
	 */
	private void checkSession(Object obj, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		ResponseCheckSessionFileTransferBean responseCheckSession = new ResponseCheckSessionFileTransferBean();
		try
		{
			RequestCheckSessionFileTransferBean requestCheckSession = (RequestCheckSessionFileTransferBean) obj;

			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			// Only whether this call throws decides the answer.
			sessionController.isConnected();
			
			responseCheckSession.setSessionIsAlive(true);
			responseCheckSession.setResponseStatus(BaseResponseFileTransferBean.STATUS_OK);
		}
		catch (Exception e)
		{
			responseCheckSession.setSessionIsAlive(false);
		}
		finally
		{
			try
			{
				OutputStream os = response.getOutputStream();
				this.sendObject(os, responseCheckSession);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		}		
	}
	
	/**
	 * Writes one object with a fresh ObjectOutputStream and then closes it. Closing it also closes
	 * the response output stream, so nothing more can be written to this response afterwards.
	 */
	private void sendObject(OutputStream os, Object obj)
		throws Exception
	{
		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(obj);
		oos.flush();
		oos.close();
	}
}
