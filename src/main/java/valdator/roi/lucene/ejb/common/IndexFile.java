/*
 * Looks up a global object by id through the session controller and returns a new, empty Lucene
 * Document if one exists, or null otherwise; nothing from the object is copied into the document.
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import org.apache.lucene.document.Document;

public class IndexFile {

  public static Document getDocument(final SessionController sessionController, final Long id) throws Exception {
    GlobalObjectClientBean gocb = null;
    Document doc = null;
    gocb = sessionController.getGlobalObjectById(id);
    if (gocb != null) {
      doc = new Document();
    }
    return doc;
  }
}
