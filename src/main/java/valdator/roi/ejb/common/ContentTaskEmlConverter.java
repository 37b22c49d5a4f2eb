package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.parser.mail.EmlParser;

import java.io.File;

/**
 * Task that converts an EML content object into a mail object
 * in the same folder.
 */
public class ContentTaskEmlConverter implements ContentTaskInterface {

	/**
	 * Method to run the task. 
	 * @param sessionController
	 * @param contentInterface
	 * @throws Exception
	 */
	public void runTask (SessionController sessionController,
		ContentInterface contentInterface
	) throws Exception {

        File tmpFile = null;
        
        try {
            FolderObjectClientBean folder = null;
            try {
                // Only the first parent is used; if there is no parent, the exception leaves
                // folder null and the task does nothing.
                folder = ((GlobalObjectClientBean)contentInterface).getParents()[0];
            }
            catch (Exception e) {} // probably object is not linked in
            
            if (folder != null) {
	            String mailStatus = "inbox";
	            EmlParser emlParser = new EmlParser(sessionController);
	            emlParser.setDestinationFolder(folder);
	            emlParser.setInputStream(contentInterface.getContentStream());
	            emlParser.setMailStatus(mailStatus);
	            MailObjectClientBean mailObject = emlParser.doParse();
	            // The name is read before delete(), because after deleting the object it may not
	            // be readable any more.
	            emlParser.cleanUp();

	            // ------------------------------------------------------------
	            // Keep the name of the original eml file
	            String newName = ((GlobalObjectClientBean)contentInterface).getName();
	            // Delete the old content object
	            ((GlobalObjectClientBean)contentInterface).delete();
	            // Apply the new name to the generated mail object
	            mailObject.setName(newName);
            }
        }
        catch (Exception e) {
            // Errors are printed and not rethrown, so a failed conversion leaves the original EML
            // object in place.
            e.printStackTrace(System.err);
        }
	}
    
    
}
