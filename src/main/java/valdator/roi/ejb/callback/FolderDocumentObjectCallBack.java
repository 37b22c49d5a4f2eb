/*
 * Lifecycle callbacks for folder-document objects that follow the same steps as the file
 * callbacks, with a few differences. Creation sets the content key to the object's id, resolves
 * the format by file name when none is given, defaults the folder flag to false and checks the
 * block size. After creation, an access counter object is created. Deletion removes the access
 * counters and the content rows in the format's table. Copy transfers content. Update blocks block
 * size changes, announces content changes and moves content when the format table changes. Each
 * hook calls the superclass implementation last.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.beans.GlobalObjectEntity;
import valdator.roi.ejb.client.beans.AccessCounterObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AccessCounterUtils;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ContentUtils;
import valdator.roi.ejb.common.DataBaseProperties;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class FolderDocumentObjectCallBack extends CustomFolderObjectCallBack {

    /**
     * Prepares the definition before it is persisted, so the superclass hook sees the content key,
     * format, folder flag and block size.
     */
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
        // The content key is the definition's own id; executeBeforeDelete uses this value as the
        // DOCID of the rows to remove.
        def.setAttribute(FolderDocumentObjectClientBean.CONTENT_ATTRIBUTE, AttributeValue.newAttributeValueObject(def.getId()));
        FormatObjectClientBean format = null;
        format = ((FolderDocumentObjectClientBeanDefinition)def).getFormat();
        // Without a format on the definition, the format is looked up from the string of the NAME
        // attribute; the result is stored on the definition even when the lookup returns null.
        if (format==null) {
            String name = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE).getString();
            format = sessionController.getFormatByFileName(name);
        }
        ((FolderDocumentObjectClientBeanDefinition)def).setFormat(format);
        // A missing folder flag defaults to false; an explicit value, true or false, is kept.
        if(def.getAttribute(GlobalObjectClientBean.ISFOLDER_ATTRIBUTE)==null){
            ((FolderDocumentObjectClientBeanDefinition)def).setIsFolder(false);
        }
        DataBaseProperties dbp = new DataBaseProperties();
        // A missing block size defaults to the configured transfer buffer size times 1024, e.g. 64
        // gives 65536; a value supplied by the caller is kept.
        if (def.getAttribute(FolderDocumentObjectClientBean.BLOCKSIZE_ATTRIBUTE)==null) {
            def.setAttribute(
                FolderDocumentObjectClientBean.BLOCKSIZE_ATTRIBUTE,
                AttributeValue.newAttributeValueObject(new Long(dbp.getContentTransferBufferSize()*1024))
            );
        }
        AttributeValue av = def.getAttribute(FolderDocumentObjectClientBean.BLOCKSIZE_ATTRIBUTE);
        int blockSize = (int)av.getLong();
        int blockSizeMin = dbp.getContentTransferBufferSizeMin();
        int blockSizeMax = dbp.getContentTransferBufferSizeMax();
        // Both limits are inclusive: with min 1024 and max 65536, 65536 passes and 65537 goes to
        // handleException. The default from above is checked as well, so the configured buffer
        // size times 1024 must fall within the limits.
        if (blockSize>blockSizeMax || blockSize<blockSizeMin) {
            ExceptionUtils.handleException(
                "BlockSize (" + blockSize + ") not allowed -> Min = " + blockSizeMin + ", Max = " + blockSizeMax,
                "valdator.roi.remote.exception.BlockSizeNotAllowed",
                ExceptionUtils.BLOCKSIZENOTALLOWED_CODE
            );
        }
        super.executeBeforeCreate(sessionController, def);
    }

    @Override
    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
        // Access counter user objects go first, then the access counter object, and both before
        // the content rows.
        AccessCounterUtils acu = new AccessCounterUtils(sessionController);
        acu.deleteAllAccessCounterUserObjects((ContentInterface)clientBean);
        acu.deleteAccessCounterObject((ContentInterface)clientBean);

        Connection c = null;
        ConnectionUtils cu = null;
        PreparedStatement pstmt = null;
        // The rows are deleted for each folder document, using the format's table and the content
        // value as DOCID.
        try{
            cu = new ConnectionUtils(sessionController);
            c = cu.getConnection();
            FolderDocumentObjectClientBean folderDocument = (FolderDocumentObjectClientBean)clientBean;
            String tableName = folderDocument.getFormat().getTableName();
            String statement =  "delete from " + tableName +" where DOCID = ?";
            pstmt = c.prepareStatement(statement);
            pstmt.setLong(1, (long)folderDocument.getContent());
            pstmt.execute();
        }
        catch(Exception e){
            // Any failure while deleting goes to handleException; the finally block still closes
            // the statement and the connection and ignores errors from closing.
            ExceptionUtils.handleException(e);
        }
        finally {
            try { pstmt.close(); } catch(Exception e) {;}
            try { cu.closeConnection(); } catch(Exception e) {;}
        }
        super.executeBeforeDelete(sessionController, def, clientBean);
    }

    @Override
    public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
        // Each new folder document gets one access counter object whose REFERENCEOBJECT is the
        // created bean; executeBeforeDelete removes it again.
        AccessCounterObjectClientBeanDefinition accessDef = new AccessCounterObjectClientBeanDefinition(sessionController);
        accessDef.setAttribute("REFERENCEOBJECT", AttributeValue.newAttributeValueObject(clientBean));
        sessionController.createInternalObject(accessDef);
        super.executeAfterCreate(sessionController, def, clientBean);
    }

    /**
     * Der Inhalt wird in das neue Objekt kopiert.
     */
    @Override
    public void executeAfterCopy(
        SessionController sessionController,
        SuperObjectClientBeanDefinition def,
        SuperObjectClientBean clientBeanSource,
        SuperObjectClientBean clientBeanDestination
    ) throws Exception {
        // Server-side streaming copies the content directly, without setting system options on
        // either side; otherwise the source's content stream becomes the destination's content.
        ContentInterface ci = (ContentInterface)clientBeanSource;
        if (ci.supportsServerSideStreaming((GlobalObjectClientBean)clientBeanDestination)) {
            ci.streamContent((ContentInterface)clientBeanDestination);
        } else {
            ((FolderDocumentObjectClientBean)clientBeanDestination).setContent(((FolderDocumentObjectClientBean)clientBeanSource).getContentStream());
        }
        super.executeAfterCopy(sessionController, def, clientBeanSource, clientBeanDestination);
    }

    @Override
    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
        // The block size is fixed after creation: the current value passes, and any other value
        // goes to handleException with NOTIMPLEMENTED_CODE.
        AttributeValue av = def.getAttribute(FolderDocumentObjectClientBean.BLOCKSIZE_ATTRIBUTE);
        if (av!=null) {
            long newBlockSize = av.getLong();
            long oldBlockSize = ((FolderDocumentObjectClientBean)clientBean).getBlockSize();
            if (newBlockSize!=oldBlockSize) {
                ExceptionUtils.handleException(
                    "Update BlockSize not implemented",
                    "valdator.roi.remote.exception.NotImplemented",
                    ExceptionUtils.NOTIMPLEMENTED_CODE
                );
            }
        }
        // A content size in the update marks a content change. A message with the object id, event
        // type and class name goes to the updateContentListener topic, and the last content modify
        // date is set on the definition.
        av = def.getAttribute(FolderDocumentObjectClientBean.CONTENTSIZE_ATTRIBUTE);
        if (av!=null){
            MessageUtils mu = new MessageUtils();
            MessageBean mb = new MessageBean();
            mb.setObjectProperty("value", clientBean.getId());
            mb.setObjectProperty("eventType", "updateContentListener");
            mb.setObjectProperty("className",clientBean.getClassName());
            mu.publishToTopic("updateContentListener", mb,true);
            def.setAttribute(FolderDocumentObjectClientBean.LASTCONTENTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Date()));
        }
        av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
        // When the update has a new name, no format, and the current format has id 10100, the
        // format looked up by the new name is always put into the definition, even when it equals
        // the current one. The next step then moves content only if the table differs.
        if (av!=null && def.getAttribute(FolderDocumentObjectClientBean.FORMATOBJECT_ATTRIBUTE)==null) {
            ContentInterface ci = (ContentInterface)clientBean;
            FormatObjectClientBean format = ci.getFormat();
            if (format!=null && format.getId().longValue()==10100L) {
                // nur bei unbekanntem Mimetype kann es eine Messe werden
                FormatObjectClientBean newFormat = sessionController.getFormatByFileName(av.getString());
                // Format hat nach neuem Dateinamen gewechselt, also müssen die Zeichen aus der Datei jetzt in die neue Tabelle geschoben werden
                def.setAttribute(
                    FolderDocumentObjectClientBean.FORMATOBJECT_ATTRIBUTE,
                    AttributeValue.newAttributeValueObject(newFormat)
                );
            }
        }
        // This step handles both a format sent by the caller and one derived from the name above.
        av = def.getAttribute(FolderDocumentObjectClientBean.FORMATOBJECT_ATTRIBUTE);
        if (av!=null) {
            ContentInterface ci = (ContentInterface)clientBean;
            FormatObjectClientBean format = ci.getFormat();
            FormatObjectClientBean newFormat = (FormatObjectClientBean)av.getInternalObjectClientBean(sessionController);
            // Content moves only when the table names differ, compared ignoring case; two formats
            // that share one table need no move.
            if (!newFormat.getTableName().equalsIgnoreCase(format.getTableName())) {
                // Format hat gewechselt, also müssen die Zeichen aus der Datei jetzt in die neue Tabelle geschoben werden
                ContentUtils cu = new ContentUtils(sessionController,ci);
                cu.moveContent(ci.getId(), format.getTableName(), newFormat.getTableName());
            }

            // Prüfe, ob außer "FormatObject" (und evtl. MIMETYPE) weitere Attribute in Befehl vorkommen
            // Falls nicht, muss das Änderungsdatum (LAST_MODIFY_DATE, LAST_CONTENT_MODIFY_DATE) nicht gesetzt werden.
            Hashtable classIdsHash = def.getAttributes();
            // Attributes are grouped by class id, each Long key mapping to a Hashtable of
            // attributes, and the GlobalObjectEntity.CLASS_ID group is skipped. For example, a
            // format alone counts 1 and sets SetNoLASTMODIFYDATE, while a format plus a content
            // size counts 2 and keeps the date updates.
            Enumeration enumer = classIdsHash.keys();
            int count = 0;
            while (enumer.hasMoreElements()) {
                Long key = (Long)enumer.nextElement();
                if (key.longValue() != GlobalObjectEntity.CLASS_ID.longValue()) {
                    count += ((Hashtable)classIdsHash.get(key)).size();
                }
            }
            if (count<=1) {
                def.setSystemOption("SetNoLASTMODIFYDATE", "");
            }
        }
        super.executeBeforeUpdate(sessionController, def, clientBean);
    }
}
