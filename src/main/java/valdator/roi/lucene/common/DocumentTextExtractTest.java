/*
 * Test code that fetches a stored object, converts its content to plain text through the document
 * service and prints the text to standard error. All of the work runs inside the constructor, and
 * any Throwable along the way is printed instead of propagated.
 */
package valdator.roi.lucene.common;

import valdator.commons.string.StringUtils;
import valdator.commons.utils.TempFile;
import valdator.documentservice.client.common.DocumentServiceWSUtils;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.SessionController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Test for extracting the text of a document via the DocumentService
 */
public class DocumentTextExtractTest {

		
	public DocumentTextExtractTest(){
		
		try {
			String id = "";
			SessionController sessionController = null;
			
			GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(new Long(id));
			
			ContentInterface ci = (ContentInterface)gocb;
			FormatObjectClientBean focb = ci.getFormat();
	    	
	    	// The content stream and size decide below whether a conversion is attempted at all.
	    	InputStream is = ci.getContentStream();
			long contentSize = ci.getContentSize();
			
			File fOut = TempFile.createTempFile(2000000L);
			String text = null;
			// Without a stream or with size 0 no conversion runs, text stays null and "null" is
			// printed.
			if(is != null && contentSize > 0){
				DocumentServiceWSUtils dService = new DocumentServiceWSUtils();
				// The command name is built from the format extension, e.g. extension "doc" gives
				// "convertDOC2TXT".
				dService.convertFile(sessionController.getMetaDbInstance(),dService.getDefaultServer(), "convert"+focb.getExtension().toUpperCase()+"2TXT", is, contentSize, fOut);
				// The result is read only if the service left an output file; the file is deleted
				// after reading.
				if(fOut.exists()){
					InputStream convertedIs = new FileInputStream(fOut);
					StringUtils su = new StringUtils();
					text = su.streamToString(convertedIs);
			    	convertedIs.close();
			    	fOut.delete();
				}
			}
			
			System.err.println(text);
			
		} catch (Throwable e) {
			e.printStackTrace(System.err);
		}
		
	}
	
}
