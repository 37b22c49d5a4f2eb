/*
 * Deletes an object by building an ObjectList XML request and sending it through doParsXMLService,
 * inherited from WsXmlParserUtils. doWs reads the object to delete, its parent folder and three
 * flags from fields set by setters. It wraps a Delete tag and a ParentFolderOfDeleteObject tag in
 * an element named after the delete object's class, and appends one empty element for each flag
 * that is true. It then stores the XML with setXml and sends it with the transaction id.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsXmlParserUtils;

/**
 * <p>Leichte Möglichkeit Objekte aus dem Archiv über die Schnittstelle doParsXMLService zu löschen.
 * </p>
 */

public class WsDeleteObject extends WsXmlParserUtils {

    /**
     * Must be set before doWs: its class name names the enclosing element, so a null here throws
     * NullPointerException while the XML is built.
     */
    private ObjectLookupBean deleteObject = null;
    private ObjectLookupBean parentFolderObject = null;
    /**
     * All three flags default to false; each true flag adds its empty marker element, always in
     * the order DeleteIfExists, DeleteAllReferencesFromThisObject, DeleteAllReferences.
     */
    private boolean deleteIfExists = false;
    private boolean deleteAllReferencesFromThisObject = false;
    private boolean deleteAllReferences = false;

    public WsDeleteObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
        super(loginResponseBean, url, transactionId);
    }

    /**
     * <p>Die Methode zum ausführen der Webservice</p>
     *
     * @throws Exception
     */
    public ParseXMLResponseBean doWs() throws Exception
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<ObjectList>\n");
        sb.append("<" + this.deleteObject.getClassName() + ">\n");
        sb.append(createTagFromObjectLookupBean(this.deleteObject, "Delete"));
        // The parent folder is not checked here and is passed to createTagFromObjectLookupBean
        // even when it was never set.
        sb.append(createTagFromObjectLookupBean(this.parentFolderObject, "ParentFolderOfDeleteObject"));

        if (this.deleteIfExists)
            sb.append("<DeleteIfExists />\n");

        if (this.deleteAllReferencesFromThisObject)
            sb.append("<DeleteAllReferencesFromThisObject />\n");

        if (this.deleteAllReferences)
            sb.append("<DeleteAllReferences />\n");

        sb.append("</" + this.deleteObject.getClassName() + ">\n");
        sb.append("</ObjectList>\n");
        this.setXml(sb.toString());
        return this.doParsXMLService(this.getTransactionId());
    }

    public ObjectLookupBean getDeleteObject() {
        return deleteObject;
    }

    public void setDeleteObject(ObjectLookupBean deleteObject) {
        this.deleteObject = deleteObject;
    }

    public ObjectLookupBean getParentFolderObject() {
        return parentFolderObject;
    }

    public void setParentFolderObject(ObjectLookupBean parentFolderObject) {
        this.parentFolderObject = parentFolderObject;
    }

    public boolean isDeleteIfExists() {
        return deleteIfExists;
    }

    public void setDeleteIfExists(boolean deleteIfExists) {
        this.deleteIfExists = deleteIfExists;
    }

    public boolean isDeleteAllReferencesFromThisObject() {
        return deleteAllReferencesFromThisObject;
    }

    public void setDeleteAllReferencesFromThisObject(boolean deleteAllReferencesFromThisObject) {
        this.deleteAllReferencesFromThisObject = deleteAllReferencesFromThisObject;
    }

    public boolean isDeleteAllReferences() {
        return deleteAllReferences;
    }

    public void setDeleteAllReferences(boolean deleteAllReferences) {
        this.deleteAllReferences = deleteAllReferences;
    }
}
