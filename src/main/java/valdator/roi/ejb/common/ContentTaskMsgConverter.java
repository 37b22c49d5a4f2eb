package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.parser.mail.EmlParser;
import valdator.roi.parser.mail.MsgParser;

import java.io.File;

/**
 * Task that converts an MSG content object into a mail object
 * in the same folder.
 */
public class ContentTaskMsgConverter implements ContentTaskInterface {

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
                folder = ((GlobalObjectClientBean)contentInterface).getParents()[0];
            }
            catch (Exception e) {} // probably object is not linked in
            
            if (folder != null) {
	            MsgParser msgParser = new MsgParser();
	            // A null temp file means the content could not be parsed, and the MSG object is
	            // kept.
	            tmpFile = msgParser.parseAsTmpFile(contentInterface.getContentStream());
	            if (tmpFile != null) {
		            String mailStatus = "inbox";
		            EmlParser emlParser = new EmlParser(sessionController);
		            emlParser.setDestinationFolder(folder);
		            emlParser.setOriginalMSG(contentInterface);
		            emlParser.setInputFile(tmpFile);
		            emlParser.setMailStatus(mailStatus);
		            MailObjectClientBean mailObject = emlParser.doParse();

		            // ------------------------------------------------------------
		            // Keep the name of the original msg file
		            String newName = ((GlobalObjectClientBean)contentInterface).getName();
		            // Delete the old content object
		            ((GlobalObjectClientBean)contentInterface).delete();
		            // Apply the new name to the generated mail object
		            mailObject.setName(newName);
	            }
            }
        }
        finally {
            try {
                // tmpFile is null when no parse happened; the resulting NullPointerException is
                // swallowed here.
                tmpFile.delete();
            }
            catch (Exception e) {}
        }
	}
}
