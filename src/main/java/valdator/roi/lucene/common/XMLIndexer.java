/*
 * Turns one object's indexable XML into a single Lucene document and adds it to the caller's
 * IndexWriter. indexNewDocument parses the XML, then indexNode walks the DOM recursively and fills
 * buffers that every level of the walk shares: a Hashtable of per-tag text, one running content
 * buffer, an ancestors string and a tree-location string. When the walk meets a CONTENT element,
 * getContent turns the referenced content object into text through the document service.
 * indexNewDocument then adds fields for the id, update time, ancestors, leftward-relation class
 * chains, each collected tag and the full content, with storage governed by LuceneProperties.
 */
package valdator.roi.lucene.common;

import valdator.commons.utils.TempFile;
import valdator.commons.utils.WaitThread;
import valdator.commons.xml.XMLUtils;
import valdator.documentservice.client.common.DocumentServiceWSUtils;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.LuceneProperties;
import valdator.roi.ejb.common.RoiPropertiesMetaDb;
import valdator.roi.ejb.common.SessionController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each call to indexNewDocument creates its own buffers and passes them down the recursion, so
 * nothing from one indexed object carries into the next.
 */
public class XMLIndexer {

    private boolean debug = false;

    public XMLIndexer() {
    }

    /**
     * Parses the indexable XML of the given object and adds it as a document to the index.
     * 
     * @throws Exception
     */
    public synchronized void indexNewDocument(SessionController sessionController,
            GlobalObjectClientBean clientBean, org.apache.lucene.index.IndexWriter writer) throws Exception {
        // Any Exception raised while building or adding the document is printed and handed to
        // ExceptionUtils.handleException; whether it then propagates depends on that handler.
        try {
            org.w3c.dom.Document inDom = null;
            try {
                XMLUtils xmlUtils = new XMLUtils();
                long l1 = System.currentTimeMillis();

                // The object supplies its indexable XML, which is parsed into a DOM; a parse
                // failure is logged with the object's id and name.
                inDom = xmlUtils.parseXML(clientBean.getParseableForIndexXml());
            } catch (Throwable e) {
                System.err.println("Error parsing XML from Object: " + clientBean.getId() + ", name: "
                        + clientBean.getName());
                ExceptionUtils.handleException(e);
            }
            // Falls back to "{undefined}" when the XML has no DOCTYPE.
            String docType = "{undefined}";
            if (inDom.getDoctype() != null) {
                docType = inDom.getDoctype().getName();
            }
            Element elem = inDom.getDocumentElement();
            String pathToRootElement = "";

            long l = System.currentTimeMillis();
            org.apache.lucene.document.Document doc = new org.apache.lucene.document.Document();
            StringBuffer contentBuffer = new StringBuffer();
            Hashtable tagBuffer = new Hashtable();
            // The leading space lets indexNode find a whole tag with indexOf(" " + tag + " ") even
            // for the first entry.
            StringBuffer ancestors = new StringBuffer();
            ancestors.append(" ");
            StringBuffer treelocOfNode = new StringBuffer();
            // The root sits at location "0"; indexNode appends " i" for each element, comment or
            // processing-instruction child it descends into.
            treelocOfNode.append("0");
            // roiOnly is false, so attributes are read at every level; optimize is threaded
            // through the recursion and returned as passed.
            indexNode(elem, clientBean, ancestors, contentBuffer, tagBuffer, treelocOfNode, false, false);
            // The session may be reconnected here because LuceneProperties and the relation class
            // lookups below use it.
            sessionController.reconnectIfNeeded();
            String id = clientBean.getId().toString();
            LuceneProperties lp = new LuceneProperties(sessionController);
            boolean store = lp.getTextIndexStoreContent();
            // The id is always stored, whatever the store setting, so a search hit can be mapped
            // back to its object.
            doc.add(new org.apache.lucene.document.Field("id", id, org.apache.lucene.document.Field.Store.YES,
                    org.apache.lucene.document.Field.Index.TOKENIZED, org.apache.lucene.document.Field.TermVector.YES));
            // sort field
            doc.add(new org.apache.lucene.document.Field("lucenelongsortfield", "" + clientBean.getUpdateDate().getTime(),
                    org.apache.lucene.document.Field.Store.YES, org.apache.lucene.document.Field.Index.TOKENIZED,
                    org.apache.lucene.document.Field.TermVector.YES));
            // The store setting applies to ancestors, relations, tag fields and content alike;
            // when it is off, those fields stay searchable but are not returned with hits.
            org.apache.lucene.document.Field.Store store3 = org.apache.lucene.document.Field.Store.NO;
            if (store) store3 = org.apache.lucene.document.Field.Store.YES;
            doc.add(new org.apache.lucene.document.Field("ancestors", ancestors.toString(), store3,
                    org.apache.lucene.document.Field.Index.TOKENIZED, org.apache.lucene.document.Field.TermVector.YES));
            // Each leftward relation contributes its class name prefixed by all its superclasses,
            // so a query on a superclass name also matches relations of subclasses.
            RelationObjectClientBean[] leftRelations = clientBean.getLeftwardRelations();
            String relString = "";
            if (leftRelations != null) {
                int leftRelationsLen = leftRelations.length;
                for (int i = 0; i < leftRelationsLen; i++) {
                    if (leftRelations[i] != null) {
                        String myRel = leftRelations[i].getClassName();
                        ClassObjectClientBean classObject = sessionController.getClassObject(leftRelations[i]
                                .getClassName());
                        long sId = 0;
                        long cId = classObject.getId();
                        int ic = 0;
                        // walk up the superclass chain until a class is its own superclass
                        while (ic < 1000) {
                            ic++;
                            classObject = classObject.getSuperClass(sessionController);
                            sId = classObject.getId();
                            if (cId == sId) break;
                            myRel = classObject.getName() + " " + myRel;
                            cId = sId;
                        }

                        // Chains are joined with spaces, e.g. two relations give " A B C A D",
                        // which is later lowercased and tokenized.
                        relString = relString + " " + myRel;
                    }
                }
                // The leftwardrelations field is added only when at least one non-null relation
                // was found.
                if (relString.length() > 0) {
                    org.apache.lucene.document.Field.Store store2 = org.apache.lucene.document.Field.Store.NO;
                    if (store) store2 = org.apache.lucene.document.Field.Store.YES;
                    doc.add(new org.apache.lucene.document.Field("leftwardrelations", relString.toLowerCase(), store2,
                            org.apache.lucene.document.Field.Index.TOKENIZED,
                            org.apache.lucene.document.Field.TermVector.YES));
                }
            }
            // One field per distinct tag name collected during the walk; the name is lowercased,
            // so tags differing only in case go into separate fields with the same name.
            Enumeration enumeration = tagBuffer.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                StringBuffer value = (StringBuffer) tagBuffer.get(key);
                key = key.toLowerCase();
                org.apache.lucene.document.Field.Store store2 = org.apache.lucene.document.Field.Store.NO;
                if (store) store2 = org.apache.lucene.document.Field.Store.YES;
                doc.add(new org.apache.lucene.document.Field(key, value.toString(), store2,
                        org.apache.lucene.document.Field.Index.TOKENIZED, org.apache.lucene.document.Field.TermVector.YES));
            }
            org.apache.lucene.document.Field.Store store2 = org.apache.lucene.document.Field.Store.NO;
            if (store) store2 = org.apache.lucene.document.Field.Store.YES;
            // The content field holds every text value fillTagBuffer received with a non-null
            // content buffer, joined by spaces in document order.
            doc.add(new org.apache.lucene.document.Field("content", contentBuffer.toString(), store2,
                    org.apache.lucene.document.Field.Index.TOKENIZED, org.apache.lucene.document.Field.TermVector.YES));
            try {
                writer.addDocument(doc);
            } catch (IOException e) {
                e.printStackTrace(System.err);
                ExceptionUtils.handleException(e);
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
        }
    }
    
    /**
     * Appends tagContent to the buffer for tagname, with a space between repeats: adding "a" then
     * "b" for "title" yields "a b". Null content is ignored. Passing a null contentBuffer keeps
     * the text out of the overall content field.
     */
    private void fillTagBuffer(Hashtable tagBuffer, String tagname, String tagContent,
            StringBuffer contentBuffer) throws Exception {
        StringBuffer content = null;
        if (tagContent != null) {
            if (tagBuffer.containsKey(tagname)) {
                content = (StringBuffer) tagBuffer.get(tagname);
                content.append(" ");
                content.append(tagContent);
            } else {
                content = new StringBuffer();
                content.append(tagContent);
                tagBuffer.put(tagname, content);
            }
            if (contentBuffer != null) {
                contentBuffer.append(" ");
                contentBuffer.append(tagContent);
            }
        }
    }

    /**
     * Indexes one DOM node and its subtree. An element's tag name becomes the field name for its
     * direct text, and a comment's text goes to commenttext. Child elements, comments and
     * processing instructions are recursed into with the same shared buffers.
     */
    private boolean indexNode(Node node, GlobalObjectClientBean clientBean, StringBuffer ancestors,
            StringBuffer contentBuffer, Hashtable tagBuffer, StringBuffer treelocOfNode, boolean roiOnly,
            boolean optimize) throws Exception {

        boolean toIndex = false;
        boolean bRet = optimize;
        boolean isContent = false;
        String sAncestors = null;
        String arrayAttributeName = null;
        String debugString = "";
        int parentIndex = ancestors.toString().lastIndexOf(" ");
        String ownParent = ancestors.toString().substring(parentIndex + 1);
        String comment = ancestors.toString();

        String contentStr = "";
        String contentFieldName = "content";

        // Only elements and comments set a field name; any other node type keeps the default
        // "content".
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE:
            contentFieldName = ((Element) node).getTagName();
            sAncestors = ((Element) node).getTagName();
            // A CONTENT element (case ignored) marks its text children as ids of content objects
            // to be converted rather than as literal text.
            if (contentFieldName.equalsIgnoreCase("CONTENT")) isContent = true;
            break;

        case Node.COMMENT_NODE:
            // Comments are indexed in the field COMMENTTEXT.
            contentFieldName = "commenttext";
            // Comment text is not added here; it is picked up after the child loop by the final
            // fillTagBuffer call.
            if (node.getNodeValue() != null) contentStr = node.getNodeValue().trim();
            break;
        default:
            break;
        }

        // Per the DOM, getAttributes returns null for every node that is not an element, so only
        // elements reach this block.
        NamedNodeMap attributes = node.getAttributes();
        if (attributes != null){
            if(!roiOnly){
        	String attNamesStr = "";
        	String dateValue = null;
        	String timeValue = null;
        	for (int i = 0; i < attributes.getLength(); i++) {
        	    String attname = attributes.item(i).getNodeName();
        	    // ArrayTagName overrides the field name for this node's text. Example: <item
        	    // ArrayTagName="author">x</item> files "x" under author instead of item.
        	    if (attname.equalsIgnoreCase("ArrayTagName")) {
        		contentFieldName = attributes.item(i).getNodeValue();
        	    }
        	    if (attname.equalsIgnoreCase("DateValue")) {
        		dateValue = attributes.item(i).getNodeValue();
        	    }
        	    if (attname.equalsIgnoreCase("TimeValue")) {
        		timeValue = attributes.item(i).getNodeValue();
        	    }
        	}
        	
        	// Date and time attributes go to their own fields, e.g. field name birth gives
        	// birthDateDate, lowercased later to birthdatedate. A null content buffer keeps them
        	// out of the content field.
        	if (dateValue != null) fillTagBuffer(tagBuffer, contentFieldName + "DateDate", dateValue, null);
        	if (timeValue != null) fillTagBuffer(tagBuffer, contentFieldName + "DateTime", timeValue, null);
            }
        }
        NodeList children = node.getChildNodes();
        if (children.getLength() > 0) {
            int i;
            for (i = 0; i < children.getLength(); i++) {
                Node item = children.item(i);
                String tempStr = "";
                switch (item.getNodeType()) {

                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    // Only a text node exactly equal to "\n" is skipped; other whitespace-only
                    // text passes and is dropped later by trim.
                    if (!item.getNodeValue().equals("\n")) {
                        // Once an element has real text before any child element, it is not
                        // recorded as an ancestor.
                        sAncestors = null;
                        contentStr = item.getNodeValue();
                        if (isContent) {
                            // the text of a CONTENT element is the id of the content object
                            contentStr = getContent(clientBean.getSessionController(), clientBean,
                                    new Long(contentStr));
                            clientBean.getSessionController().reconnectIfNeeded();
                        }
                        // Field text is lowercased and trimmed before it is stored, so
                        // empty-after-trim text adds nothing.
                        contentStr = contentStr.toLowerCase().trim();

                        if (!contentStr.equals("")) {
                            fillTagBuffer(tagBuffer, contentFieldName, contentStr, contentBuffer);
                            // Converted content also goes to contentonly, so queries can target
                            // attached documents apart from plain XML text.
                            if(isContent) fillTagBuffer(tagBuffer, "contentonly", contentStr, null);
                            contentStr = "";
                        }
                    }
                    // contentStr is left empty after a text child is indexed, so the call after
                    // the loop does not add it a second time.
                    contentStr = contentStr.trim();
                    break;
                case Node.PROCESSING_INSTRUCTION_NODE:
                case Node.ELEMENT_NODE:
                case Node.COMMENT_NODE:
                    // The location string only grows and is never trimmed back. Example: root "0",
                    // a text child at 0, an element at 1 with only text, an element at 3 gives "0
                    // 1 3".
                    treelocOfNode.append(" ");
                    treelocOfNode.append(String.valueOf(i));
                    // sAncestors is non-null only for elements, so the cast is on an element. The
                    // parent's tag is added once, on its first element, comment or
                    // processing-instruction child, and only if that tag is not already listed.
                    // Example: <a><b>x</b></a> turns " " into "  a "; b has no such children and
                    // is not added.
                    if (sAncestors != null) {
                        String tagName = ((Element) node).getTagName();
                        if (ancestors.toString().indexOf(" " + tagName + " ") < 0) {
                            ancestors.append(" ");
                            ancestors.append(((Element) node).getTagName());
                            ancestors.append(" ");
                            sAncestors = null;
                        }
                    }
                    optimize = indexNode(item, clientBean, ancestors, contentBuffer, tagBuffer, treelocOfNode, roiOnly,
                            optimize);
                    break;
                default:
                    // Other child types, such as entity references, are reported to stderr and
                    // skipped.
                    System.err.println("NodeType " + item.getNodeType() + " nicht implementiert");
                }
            }
        }
        // Indexes text gathered for this node itself, which in practice is a comment's trimmed
        // value.
        contentStr = contentStr.toLowerCase().trim();
        if (!contentStr.equals("")) {
            fillTagBuffer(tagBuffer, contentFieldName, contentStr, contentBuffer);
            contentStr = "";
        }
        return optimize;
    }

    /**
     * Returns the last space-separated number of a location string plus one: "0 1 3" gives "4",
     * "0" gives "1". An empty last token, as after a trailing space, gives "0". A non-numeric
     * token throws NumberFormatException.
     */
    public String getAbsoluteChildPosOfSelf(String treelocOfNode) {
        int absChildIndex = treelocOfNode.lastIndexOf(" ");
        String absChildPos = treelocOfNode.substring(absChildIndex + 1);
        if (absChildPos != null && !absChildPos.equals("")) {
            int tempInt = new Integer(absChildPos).intValue() + 1;
            absChildPos = "" + tempInt;
        } else
            absChildPos = "0";
        return absChildPos;
    }

    /**
     * Converts the content object with the given id to text using the document service.
     */
    private String getContent(SessionController sessionController, GlobalObjectClientBean clientBean, Long id)
            throws Exception {
        String content = "";
        long t1 = System.currentTimeMillis();
        try {
            // The looked-up object must implement ContentInterface; a ClassCastException is caught
            // by the outer handler.
            ContentInterface contentInterface = (ContentInterface) sessionController.getGlobalObjectById(id);
            if (contentInterface != null) {
                FormatObjectClientBean formatBean = contentInterface.getFormat();
                if (formatBean != null) {
                    if (formatBean.getIsIndexed()) {
                        String outputPath = null;
                        String inputPath = null;
                        String outputName = null;
                        String inputName = null;
                        File fOut = null;
                        InputStream is = null;
                        try {
                            long contentSize = 0;
                            is = contentInterface.getContentStream();
                            contentSize = contentInterface.getContentSize();
                            // Reading one byte tests whether the stream really has data; on
                            // success the stream is reopened so conversion starts from byte 0.
                            if (contentInterface.getContentSize() > 0) {
                                try {
                                    byte[] buffer = new byte[1];
                                    int read = is.read(buffer);
                                    if (read == 1) {
                                        is.close();
                                        is = contentInterface.getContentStream();
                                    } else {
                                        is.close();
                                        is = null;
                                        // A stream that reports a size but yields no byte is
                                        // logged as defective, and a zero size makes the
                                        // conversion below skip it.
                                        contentSize = 0;
                                        System.err.println("DEFECT FILEOBJECT: " + contentInterface.getId() + ", "
                                                + contentInterface.getName());
                                    }
                                } catch (Exception e) {
                                    // Ignored
                                }
                            }
                            System.err.println("Converting: "+contentInterface.getName()+", "+contentInterface.getId());

                            InputStream convertedIs = null;

                            // The converter writes its text output into this temporary file; the
                            // finally block deletes it.
                            fOut = TempFile.createTempFile(2*1000*1000);
                            try {
                                // Without a stream or with size zero nothing is converted,
                                // convertedIs stays null and the read-error marker is returned.
                                if (is != null && contentSize > 0) {
                                    //Converting using DocumentService
                                    DocumentServiceWSUtils dService = new DocumentServiceWSUtils();
                                    // The command name is built from the format extension, e.g.
                                    // extension pdf gives "convertPDF2TXT".
                                    dService.convertFile(sessionController.getMetaDbInstance(), dService.getDefaultServer(), "convert" + formatBean.getExtension().toUpperCase() + "2TXT", is, contentSize, fOut);
                                    if(fOut.exists()){
                                        convertedIs = new FileInputStream(fOut);
                                    }
                                }
                            } catch (Throwable e) {
                                //Error while converting
                		RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
                		// Any conversion failure waits for twice the adapter reconnect timeout
                		// from the ROI properties before going on, then yields the read-error
                		// marker.
                		WaitThread wt = new WaitThread(rpmd.getAdapterReconnectTimeOut() * 2);
                		wt.doWait();
                            }
                            if (convertedIs != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                int amount = 0;
                                byte[] buffer = new byte[1024];
                                int read;
                                // The size limit is checked after each chunk is written, so up to
                                // 50 MiB plus one 1024-byte chunk (52,428,800 + 1,023 bytes) can
                                // be kept.
                                while ((read = convertedIs.read(buffer)) >= 0) {
                                    baos.write(buffer, 0, read);
                                    amount += read;
                                    //Converted content can be too large
                                    if(amount > 50 * 1024 * 1024){
                                        System.err.println("Indexed File is too large, breaking");
                                        break;
                                    }
                                }

                                convertedIs.close();
                                if (amount > 0) {
                                    // Bytes are decoded with the platform default charset.
                                    content = new String(baos.toByteArray());
                                } else {
                                    System.err.println("XMLIndexer: No content returned");
                                }

                                baos.close();
                                baos = null;
                            } else {
                                System.err.println(contentInterface.getName() + " could not be " + "indexed");
                                content = "NotIndexedCauseOfReadError";
                            }
                        } finally {
                            // The original stream is closed and the temporary file deleted, with
                            // errors ignored, whether or not conversion succeeded.
                            try {
                                if (is != null) is.close();
                            } catch (Exception e) {
                                //Ignored
                            }
                            try {
                                fOut.delete();
                            } catch (Exception e) {
                                //Ignored
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
        }
        return content;
    }

    /**
     * Copies the object's content stream, in 1024-byte chunks, to outputPath/outputName and logs
     * the elapsed milliseconds to stderr. Errors are printed and passed to
     * ExceptionUtils.handleException.
     */
    private void writeContentToDisk(ContentInterface contentInterface, String outputPath, String outputName)
            throws Exception {
        long t1 = System.currentTimeMillis();
        FileOutputStream fos = null;
        try {
            String path = outputPath + File.separator + outputName;
            File f = new File(path);
            fos = new FileOutputStream(f);
            InputStream is = contentInterface.getContentStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while (len >= 0) {
                len = is.read(buffer);
                if (len >= 0) fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                // Ignored
            }
        }
        System.err.println("writeContentToDisk Time = " + (System.currentTimeMillis() - t1));
    }

    /**
     * Reads inputPath/inputName as text in the platform default charset, one 1024-byte chunk at a
     * time. A missing file yields "", and the elapsed milliseconds are logged to stderr.
     */
    private String readContentFromDisk(String inputPath, String inputName) throws Exception {
        long t1 = System.currentTimeMillis();
        String content = "";
        FileInputStream fis = null;
        try {
            String path = inputPath + File.separator + inputName;
            File f = new File(path);
            fis = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            int len = 0;
            StringBuffer sb = new StringBuffer();
            while (len >= 0) {
                len = fis.read(buffer);
                if (len >= 0) sb.append(new String(buffer, 0, len));
            }
            content = sb.toString();
            if (content == null) content = "";
        } catch (FileNotFoundException e) {
            content = "";
        } catch (Exception e) {
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (Exception e) {
                // Ignored
            }
        }
        System.err.println("readContentFromDisk Time = " + (System.currentTimeMillis() - t1));
        return content;
    }

    /**
     * Indexed by DOM node type code, which runs from 1 (ELEMENT_NODE) to 12 (NOTATION_NODE); index
     * 0 is blank because no node type has code 0.
     */
    private static final String[] nodeTypeStrings = {
    "", "ELEMENT_NODE", "ATTRIBUTE_NODE", "TEXT_NODE",
            "CDATA_SECTION_NODE", "ENTITY_REFERENCE_NODE", "ENTITY_NODE",
            "PROCESSING_INSTRUCTION_NODE", "COMMENT_NODE",
            "DOCUMENT_NODE", "DOCUMENT_TYPE_NODE",
            "DOCUMENT_FRAGMENT_NODE", "NOTATION_NODE" };
}
