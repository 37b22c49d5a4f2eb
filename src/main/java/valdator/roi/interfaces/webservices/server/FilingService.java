/*
 * Exposes folder filing and document content transfer as web service calls: moving, copying,
 * adding and removing objects between folders, uploading content and streaming it back out. Each
 * call takes the SessionController from the request's session bean attribute "SessionController"
 * and resolves identifiers through the inherited lookupObject. Failures are reported by setting an
 * error key and a log message on the returned response bean instead of propagating to the caller.
 * Write calls run inside a RoiTransactionHandler that is begun, ended, then set to null, so that
 * the finally block aborts any handler still set after an early return or exception. Downloads
 * open no transaction and write bytes straight to the servlet response, optionally converting
 * through a document service into a temporary file that is removed afterwards.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.documentservice.client.common.DocumentServiceWSUtils;
import valdator.roi.common.utils.FileCodingUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.filing.AddItemToFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.CopyObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.DownloadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.DownloadFileResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.MoveObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.RemoveItemFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.UploadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.UploadFileResponseBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

/**
 * Every public method here builds its own response bean up front, so even the error paths return a
 * non-null bean whose error key tells the caller what happened.
 */
public class FilingService extends BaseItemService
{
  private WebServiceSessionBean wsSessionBean = null;

  /**
   * The session bean goes only to the base class, and each method reads the session again from its
   * own request bean.
   */
  public FilingService(WebServiceSessionBean wsSessionBean)
  {
    super(wsSessionBean);
  }

  /**
   * Resolves the source folder, destination folder and object in that order, and stops at the
   * first one that is not found, so a request with both folders missing reports only
   * FROM_FOLDER_NOT_FOUND.
   */
  public FilingResponseBean moveObject(MoveObjectRequestBean requestBean)
  {
    FilingResponseBean responseBean = new FilingResponseBean();
    RoiTransactionHandler rth = null;

    try
    {
      rth = new RoiTransactionHandler();
      rth.begin();

      // The controller must already be stored in the session under this exact key; if it is
      // absent, the lookups below fail and the generic handler reports UNKNOWN_ERROR.
      SessionController sessionController = (SessionController)requestBean.getWsSessionBean().getAttribute("SessionController");

      // The cast assumes the identifier names a folder; any other object type throws
      // ClassCastException, which ends up as UNKNOWN_ERROR rather than FROM_FOLDER_NOT_FOUND.
      FolderObjectClientBean fromFolder = (FolderObjectClientBean)lookupObject(sessionController, requestBean.getFromFolder());
      if(fromFolder == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.FROM_FOLDER_NOT_FOUND);
        responseBean.setLogError("given source folder was not found: " + requestBean.getFromFolder());
        return responseBean;
      }

      FolderObjectClientBean toFolder = (FolderObjectClientBean)lookupObject(sessionController, requestBean.getToFolder());
      if(toFolder == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.TO_FOLDER_NOT_FOUND);
        responseBean.setLogError("given destination folder was not found: " + requestBean.getToFolder());
        return responseBean;
      }

      GlobalObjectClientBean object = lookupObject(sessionController, requestBean.getObject());
      if(object == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
        responseBean.setLogError("given object was not found: " + requestBean.getObject());
        return responseBean;
      }

      // Wenn alle Objekte gefunden und fehlerfrei sind, werden die Aktionen ausgef√ºhrt
      fromFolder.removeItem(object);
      // Removal and addition share one transaction, so if addItem throws after removeItem
      // succeeded, rth is still set and the finally block aborts both steps together.
      toFolder.addItem(object);

      // Clearing rth right after end is what tells the finally block the work completed; moving
      // this line below anything that can throw would trigger an abort after a successful end.
      rth.end();
      rth = null;
    }
    catch(RoiException re)
    {
      // Service-level failures keep their own key and message in the log text, which separates
      // them from the UNKNOWN_ERROR case below.
      responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
      responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
      responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
      responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
    }
    finally
    {
      // rth is non-null here after an early return, after any caught exception, or when begin
      // itself threw, because the handler is assigned before begin is called. Abort errors are
      // swallowed so the response bean built so far is still returned.
      if(rth != null)
      {
        try
        {
          rth.abort();
          rth = null;
        }
        catch(Exception e)
        {
        }
      }
    }

    return responseBean;
  }

  
  /**
   * Copies an object and returns the copy as a single item; the destination folder is optional,
   * and without one the copy is made from the original's definition unchanged.
   */
  public ItemsResponseBean copyObject(CopyObjectRequestBean requestBean)
  {
    ItemsResponseBean responseBean = new ItemsResponseBean();
    RoiTransactionHandler rth = null;

    try
    {
      rth = new RoiTransactionHandler();
      rth.begin();

      SessionController sessionController = (SessionController)requestBean.getWsSessionBean().getAttribute("SessionController");

      FolderObjectClientBean toFolder=null;
      // A null destination skips both the lookup and the not-found check, whereas a given but
      // unknown destination returns TO_FOLDER_NOT_FOUND before anything is copied.
      if (requestBean.getToFolder()!=null)
      {
      		toFolder = (FolderObjectClientBean)lookupObject(sessionController, requestBean.getToFolder());
			if(toFolder == null)
			{
				responseBean.setErrorKey(WebServiceErrorKeys.TO_FOLDER_NOT_FOUND);
				responseBean.setLogError("given destination folder was not found: " + requestBean.getToFolder());
				return responseBean;
			}
      }

      GlobalObjectClientBean object = lookupObject(sessionController, requestBean.getObject());
      if(object == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
        responseBean.setLogError("given object was not found: " + requestBean.getObject());
        return responseBean;
      }
//	 Wenn alle Objekte gefunden und fehlerfrei sind, wird dann kopiert 
      GlobalObjectClientBeanDefinition def=(GlobalObjectClientBeanDefinition)object.getDefinition(sessionController);	
      if (toFolder!=null) 
      {
      	def.setAddToFolderOption(toFolder);
      }
      GlobalObjectClientBean copyiedObject = (GlobalObjectClientBean)object.copy(def);

      
      // The copy is described with the caller's requested attributes, so the response shows the
      // new object's data, not the source's.
      ItemBean itemBean = fillItemBean(copyiedObject, requestBean.getRequestAttributes(), null);

      ItemBean itemBeans[] = { itemBean };
      // The count is fixed at 1 because exactly one copy is produced per request.
      responseBean.setResultCount(1);
      responseBean.setItems(itemBeans);

      rth.end();
      rth = null;
    }
    catch(RoiException re)
    {
      responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
      responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
      responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
      responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
    }
    finally
    {
      if(rth != null)
      {
        try
        {
          rth.abort();
          rth = null;
        }
        catch(Exception e)
        {
        }
      }
    }

    return responseBean;
  }
  

  /**
   * Only adds the object to the destination folder; unlike moveObject, no folder loses the object
   * here.
   */
  public FilingResponseBean addItemToFolder(AddItemToFolderRequestBean requestBean)
  {
    FilingResponseBean responseBean = new FilingResponseBean();
    RoiTransactionHandler rth = null;

    try
    {
      rth = new RoiTransactionHandler();
      rth.begin();

      SessionController sessionController = (SessionController)requestBean.getWsSessionBean().getAttribute("SessionController");

      FolderObjectClientBean toFolder = (FolderObjectClientBean)lookupObject(sessionController, requestBean.getToFolder());
      if(toFolder == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.TO_FOLDER_NOT_FOUND);
        responseBean.setLogError("given destination folder was not found: " + requestBean.getToFolder());
        return responseBean;
      }

      GlobalObjectClientBean object = lookupObject(sessionController, requestBean.getObject());
      if(object == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
        responseBean.setLogError("given object was not found: " + requestBean.getObject());
        return responseBean;
      }

      toFolder.addItem(object);

      rth.end();
      rth = null;
    }
    catch(RoiException re)
    {
      responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
      responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
      responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
      responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
    }
    finally
    {
      if(rth != null)
      {
        try
        {
          rth.abort();
          rth = null;
        }
        catch(Exception e)
        {
        }
      }
    }

    return responseBean;
  }


  /**
   * Only removes the object from the given folder and adds it nowhere else, using the same lookup
   * order and error keys as moveObject's first and third checks.
   */
  public FilingResponseBean removeItemFromFolder(RemoveItemFromFolderRequestBean requestBean)
  {
    FilingResponseBean responseBean = new FilingResponseBean();
    RoiTransactionHandler rth = null;

    try
    {
      rth = new RoiTransactionHandler();
      rth.begin();

      SessionController sessionController = (SessionController)requestBean.getWsSessionBean().getAttribute("SessionController");

      FolderObjectClientBean fromFolder = (FolderObjectClientBean)lookupObject(sessionController, requestBean.getFromFolder());
      if(fromFolder == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.FROM_FOLDER_NOT_FOUND);
        responseBean.setLogError("given source folder was not found: " + requestBean.getFromFolder());
        return responseBean;
      }

      GlobalObjectClientBean object = lookupObject(sessionController, requestBean.getObject());
      if(object == null)
      {
        responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
        responseBean.setLogError("given object was not found: " + requestBean.getObject());
        return responseBean;
      }

      fromFolder.removeItem(object);

      rth.end();
      rth = null;
    }
    catch(RoiException re)
    {
      responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
      responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
      responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
      responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
    }
    finally
    {
      if(rth != null)
      {
        try
        {
          rth.abort();
          rth = null;
        }
        catch(Exception e)
        {
        }
      }
    }

    return responseBean;
  }


  /**
   * Streams document content to the servlet response, optionally converted. No transaction is
   * begun, so rth stays null throughout. If the object is not a document, nothing is written and
   * the response carries no error key.
   */
  public DownloadFileResponseBean downloadFile(DownloadFileRequestBean requestBean)
  {
    DownloadFileResponseBean responseBean = new DownloadFileResponseBean();
    RoiTransactionHandler rth = null;

    try
    {
      SessionController sessionController = (SessionController)requestBean.getWsSessionBean().getAttribute("SessionController");

      InputStream is = null;

      GlobalObjectClientBean object = lookupObject(sessionController, requestBean.getObject());

      if(sessionController.isDocument(object))
      {
        ContentInterface contentInterface = (ContentInterface)object;
        is = contentInterface.getContentStream();
        // filename, contentType and docSize start from the stored document and are overwritten
        // below only when a target format is requested.
        String filename = object.getName();
        String contentType = "";
        FormatObjectClientBean format = contentInterface.getFormat();
        long docSize = contentInterface.getContentSize();
        // The modification time in milliseconds feeds the Last-Modified date header.
        long modifyTime = object.getLastModifyDate().getTime();

        // Without a format the content type stays an empty string.
        if(format != null)
        {
          contentType = format.getMimeType();
        }
        String tmpName = null;
        // A null or empty target format means the stored bytes are sent as they are.
        if(requestBean.getTargetFormat() != null && requestBean.getTargetFormat().length() > 0)
        {
          // The source extension names the conversion: for extension "doc" and target "pdf", the
          // converter name built below is "convertDOC2PDF".
          String extension = format.getExtension();
          if(requestBean.getTargetFormat().equalsIgnoreCase("pdf"))
          {
            contentType = "application/pdf";
          }
          else if(requestBean.getTargetFormat().equalsIgnoreCase("html"))
          {
            // An "html" target is sent as a zip archive; any other target besides "pdf" is sent as
            // a generic byte stream.
            contentType = "application/x-zip-compressed";
          }
          else
          {
            contentType = "application/octet-stream";
          }

          // Only the last extension is replaced: "report.v2.doc" with target "pdf" becomes
          // "report.v2.pdf", and a name with no dot just gets ".pdf" appended.
          if(filename.lastIndexOf(".") != -1)
          {
            filename = filename.substring(0, filename.lastIndexOf("."));
          }
          filename = filename + "." + requestBean.getTargetFormat();

          // Session id, object id and the current time in milliseconds keep concurrent conversions
          // from sharing a file; the relative path resolves against the process working directory.
          tmpName = "tmpwsconverted_file_" + sessionController.getSessionId() + "_" +
              object.getId() + "_" + System.currentTimeMillis();
          File fOut = new File(tmpName);
          DocumentServiceWSUtils dService = new DocumentServiceWSUtils();
  
          dService.convertFile(sessionController.getMetaDbInstance(),
                               dService.getDefaultServer(),
                               "convert" + extension.toUpperCase() + "2" +
                               requestBean.getTargetFormat().toUpperCase(),
                               is, 
                               docSize, 
                               fOut);
          
          // When the converter produced no file, the original stream and size stay in use while
          // the converted name and content type are kept.
          if(fOut.exists())
          {
            is = new FileInputStream(fOut);
            docSize = fOut.length();
          }
        }

        try
        {
          HttpServletResponse response = requestBean.getServletResponse();

          // The length header uses docSize, which after a conversion is the converted file's
          // length rather than the stored size.
          response.setHeader("Content-Length", "" + docSize);
          response.setContentType(contentType);
          response.setDateHeader("Last-Modified", modifyTime);
          // URLEncoder encodes spaces as plus signs, so "my file.pdf" is sent as "my+file.pdf".
          response.setHeader("Content-Disposition", "inline; filename=" + URLEncoder.encode(filename));

          OutputStream out = requestBean.getOutStream();
          // The copy loop moves at most 2048 bytes per read and stops when read returns -1.
          byte[] buffer = new byte[2048];
          int i = 0;
          while((i = is.read(buffer, 0, buffer.length)) != -1)
          {
            out.write(buffer, 0, i);
          }
        }
        finally
        {
          // Closing and deleting happen even when writing fails, and their own errors are
          // swallowed so they cannot replace the original exception.
          try
          {
            is.close();
          }
          catch(Exception e)
          {
          }

          // Temp-Datei entfernen
          if(tmpName != null)
          {
            try
            {
              File f = new File(tmpName);
              f.delete();
            }
            catch(Exception e)
            {
            }

          }
        }
      }
    }
    catch(RoiException re)
    {
      responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
      responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
    }
    catch(Throwable e)
    {
      e.printStackTrace(System.err);
      responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
      responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
    }

    return responseBean;
  }


  /**
   * Replaces the content of an existing object when an object identifier is given; otherwise it
   * creates a new object in the destination folder from the given name and stream. Either way the
   * resulting object's id is returned as a string.
   */
  public UploadFileResponseBean uploadFile(UploadFileRequestBean requestBean)
  {
    UploadFileResponseBean responseBean = new UploadFileResponseBean();
    RoiTransactionHandler rth = null;


    try
    {

      rth = new RoiTransactionHandler();
      rth.begin();

      SessionController sessionController = (SessionController)requestBean.getWsSessionBean().getAttribute("SessionController");

      FileCodingUtils fcu = new FileCodingUtils();
      fcu.encodeName(requestBean.getName());

      if(requestBean.getObject() != null)
      {
        // Document exists already -> update its content
        GlobalObjectClientBean globalObject = lookupObject(sessionController, requestBean.getObject());

        FileObjectSessionFacade fsf = new FileObjectSessionFacade(sessionController);
        fsf.setWithTransaction(true);
        fsf.setGlobalObject(globalObject);
        fsf.setContentStream(requestBean.getInStream());
        // update returns the object it stored, and its id is the one reported to the caller.
        globalObject = fsf.update();

        responseBean.setObjectId("" + globalObject.getId());
      }
      else
      {
        FolderObjectClientBean folder = (FolderObjectClientBean)lookupObject(sessionController, requestBean.getDestinationFolder());

        FileObjectSessionFacade fsf = new FileObjectSessionFacade(sessionController);
        fsf.setWithTransaction(true);
        fsf.setClassnameFromDestinationFolder(true);
        fsf.setDestinationFolder(folder);
        // A new object gets the requested name and an empty description; only the name comes from
        // the caller.
        fsf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, requestBean.getName());
        fsf.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "");
        fsf.setContentStream(requestBean.getInStream());
        // The id of the newly created object is what the caller needs to address it in later
        // requests.
        GlobalObjectClientBean globalObject = fsf.create();

        responseBean.setObjectId("" + globalObject.getId());
      }

      rth.end();
      rth = null;
    }
    catch(RoiException re)
    {
      responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
      responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
      responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
      responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
    }
    finally
    {
      if(rth != null)
      {
        try
        {
          rth.abort();
          rth = null;
        }
        catch(Exception e)
        {
        }
      }
    }

    return responseBean;
  }

}
