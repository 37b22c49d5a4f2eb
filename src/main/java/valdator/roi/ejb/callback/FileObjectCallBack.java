/*
 * Lifecycle callbacks for file objects that keep each object's content, format table and access
 * counter consistent. Before creation, the content key is set to the object's own id. A format is
 * taken from the definition or looked up by file name, and a block size is defaulted and checked
 * against database limits. After creation, an access counter object pointing at the new bean is
 * created. Before deletion, the access counters and the rows keyed by the content value in the
 * format's table are removed. Copy transfers content. Update blocks block size changes, announces
 * content changes and moves content when the format's table changes. Each hook calls the
 * superclass implementation as its last step.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.beans.GlobalObjectEntity;
import valdator.roi.ejb.client.beans.AccessCounterObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBeanDefinition;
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

public class FileObjectCallBack extends CustomGlobalObjectCallBack {

    /**
     * Prepares the definition before it is persisted, so every attribute set here is already in
     * place when the superclass creation hook runs.
     */
    @Override
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
        // The content attribute holds the definition's own id; executeBeforeDelete later uses this
        // value as the DOCID of the rows to remove.
        def.setAttribute(FileObjectClientBean.CONTENT_ATTRIBUTE, AttributeValue.newAttributeValueObject(def.getId()));
        FormatObjectClientBean format = null;
        format = (def==null)?null:((FileObjectClientBeanDefinition)def).getFormat();
        // Without a format on the definition, the format is looked up from the string of the NAME
        // attribute, so a file name alone is enough to pick the content table.
        if (format==null) {
            // Format ist nicht gesetzt
            if (def!=null) {
                // über Dateiname versuchen ...
                String name = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE).getString();
                format = sessionController.getFormatByFileName(name);
            } else {
                format = sessionController.getFormatByFileName("unknownfilename");
            }
        }
        // Only a format that was found is stored; if the lookup returns null, the definition keeps
        // no format.
        if (format!=null) {
            ((FileObjectClientBeanDefinition)def).setFormat(format);
        }
        DataBaseProperties dbp = new DataBaseProperties();
        // A missing block size defaults to the configured transfer buffer size times 1024, e.g. a
        // buffer size of 64 gives 65536; a value supplied by the caller is kept as it is.
        if (def.getAttribute(FileObjectClientBean.BLOCKSIZE_ATTRIBUTE)==null) {
            def.setAttribute(
                FileObjectClientBean.BLOCKSIZE_ATTRIBUTE,
                AttributeValue.newAttributeValueObject(new Long(dbp.getContentTransferBufferSize()*1024))
            );
        }
        AttributeValue av = def.getAttribute(FileObjectClientBean.BLOCKSIZE_ATTRIBUTE);
        int blockSize = (int)av.getLong();
        int blockSizeMin = dbp.getContentTransferBufferSizeMin();
        int blockSizeMax = dbp.getContentTransferBufferSizeMax();
        // Both limits are inclusive: with min 1024 and max 65536, a size of 65536 passes and 65537
        // goes to handleException. The default from above is checked too, so the configured buffer
        // size times 1024 must lie within these limits for creations that supply no block size.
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
    public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
        // Each new file gets one access counter object whose REFERENCEOBJECT is the created bean;
        // executeBeforeDelete removes it again.
        AccessCounterObjectClientBeanDefinition accessDef = new AccessCounterObjectClientBeanDefinition(sessionController);
        accessDef.setAttribute("REFERENCEOBJECT", AttributeValue.newAttributeValueObject(clientBean));
        sessionController.createInternalObject(accessDef);
        super.executeAfterCreate(sessionController, def, clientBean);
    }

    @Override
    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
        // Access counter user objects are removed before the access counter object itself, and
        // both are removed before the content rows.
        AccessCounterUtils acu = new AccessCounterUtils(sessionController);
        acu.deleteAllAccessCounterUserObjects((ContentInterface)clientBean);
        acu.deleteAccessCounterObject((ContentInterface)clientBean);

        Connection c = null;
        ConnectionUtils cu = null;
        PreparedStatement pstmt = null;
        FileObjectClientBean fileObject = (FileObjectClientBean)clientBean;
        // Rows are deleted only when a content value exists; it is the id stored as CONTENT at
        // creation and is matched against the DOCID column of the format's table.
        if (fileObject.getContent()!=null) {
            try{
                cu = new ConnectionUtils(sessionController);
                c = cu.getConnection();
                String tableName = fileObject.getFormat().getTableName();
                String statement =  "delete from " + tableName +" where DOCID = ?";
                pstmt = c.prepareStatement(statement);
                pstmt.setLong(1, (long)fileObject.getContent());
                pstmt.execute();
            }
            catch(Exception e){
                // Any failure while deleting rows goes to handleException; the finally block still
                // closes the statement and the connection and ignores errors from closing.
                ExceptionUtils.handleException(e);
            }
            finally {
                try { pstmt.close(); } catch(Exception e) {;}
                try { cu.closeConnection(); } catch(Exception e) {;}
            }
        }
        super.executeBeforeDelete(sessionController, def, clientBean);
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
        // If the source can stream to the destination on the server, the definition's system
        // options are set on both sides first and the content is then streamed; otherwise the
        // source's content stream is set as the destination's content.
        ContentInterface ci = (ContentInterface)clientBeanSource;
        if (ci.supportsServerSideStreaming((GlobalObjectClientBean)clientBeanDestination)) {
            ContentInterface ciDest = (ContentInterface)clientBeanDestination;
            ci.setSystemOptions(def.getAllSystemOption());
            ciDest.setSystemOptions(def.getAllSystemOption());
            ci.streamContent(ciDest);
        } else {
            ((FileObjectClientBean)clientBeanDestination).setContent(((FileObjectClientBean)clientBeanSource).getContentStream());
        }
        super.executeAfterCopy(sessionController, def, clientBeanSource, clientBeanDestination);
    }

    @Override
    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
        // The block size is fixed after creation: sending the current value again passes, and any
        // other value goes to handleException with NOTIMPLEMENTED_CODE.
        AttributeValue av = def.getAttribute(FileObjectClientBean.BLOCKSIZE_ATTRIBUTE);
        if (av!=null) {
            long newBlockSize = av.getLong();
            long oldBlockSize = ((FileObjectClientBean)clientBean).getBlockSize();
            if (newBlockSize!=oldBlockSize) {
                ExceptionUtils.handleException(
                    "Update BlockSize not implemented",
                    "valdator.roi.remote.exception.NotImplemented",
                    ExceptionUtils.NOTIMPLEMENTED_CODE
                );
            }
        }
        // A content size in the update marks a content change. A message carrying the object id,
        // the event type and the class name is published to the updateContentListener topic. The
        // last content modify date is set on the definition, so the update stores it.
        av = def.getAttribute(FileObjectClientBean.CONTENTSIZE_ATTRIBUTE);
        if (av!=null){
            MessageUtils mu = new MessageUtils();
            MessageBean mb = new MessageBean();
            mb.setObjectProperty("value", clientBean.getId());
            mb.setObjectProperty("eventType", "updateContentListener");
            mb.setObjectProperty("className",clientBean.getClassName());
            mu.publishToTopic("updateContentListener", mb,true);
            def.setAttribute(FileObjectClientBean.LASTCONTENTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Date()));
        }
        av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
        // A new name can change the format only when the update names no format itself and the
        // current format has id 10100; the looked-up format is put into the definition so the next
        // step handles the table move.
        if (av!=null && def.getAttribute(FileObjectClientBean.FORMATOBJECT_ATTRIBUTE)==null) {
            ContentInterface ci = (ContentInterface)clientBean;
            FormatObjectClientBean format = ci.getFormat();
            if (format!=null && format.getId().longValue()==10100L) {
                // nur bei unbekanntem Mimetype kann es eine Messe werden
                FormatObjectClientBean newFormat = sessionController.getFormatByFileName(av.getString());
                // If the new name leads to the same format id, no format attribute is added and no
                // content moves.
                if (format.getId().longValue()!=newFormat.getId().longValue()) {
                    // Format hat nach neuem Dateinamen gewechselt, also müssen die Zeichen aus der Datei jetzt in die neue Tabelle geschoben werden
                    def.setAttribute(
                        FileObjectClientBean.FORMATOBJECT_ATTRIBUTE,
                        AttributeValue.newAttributeValueObject(newFormat)
                    );
                }
            }
        }
        // This step handles both a format sent by the caller and one derived from the name above.
        av = def.getAttribute(FileObjectClientBean.FORMATOBJECT_ATTRIBUTE);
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
            // attributes, and the group under GlobalObjectEntity.CLASS_ID is not counted. For
            // example, a format plus a content size in the counted groups gives 2, and the dates
            // are set as usual. The format alone gives 1, and SetNoLASTMODIFYDATE is set.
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
