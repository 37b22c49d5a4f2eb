package valdator.roi.textindex.db.mysql.common;

import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * Indexes the XML of an object into the table ROIFULLTEXT_T.
 */
public class XMLDBIndexer 
{
  private boolean debug  = false;        // set this to true to print debug info to console
  
  /**
   * Indexed by org.w3c.dom.Node node type constants, which run from 1 to 12, so index 0 is an
   * unused filler.
   */
  private static final String nodeTypeStrings[] = {
  	 "",
  	 "ELEMENT_NODE",
	 "ATTRIBUTE_NODE",
	 "TEXT_NODE",
	 "CDATA_SECTION_NODE",
	 "ENTITY_REFERENCE_NODE",
	 "ENTITY_NODE",
	 "PROCESSING_INSTRUCTION_NODE",
	 "COMMENT_NODE",
	 "DOCUMENT_NODE",
	 "DOCUMENT_TYPE_NODE",
	 "DOCUMENT_FRAGMENT_NODE",
	 "NOTATION_NODE"
  };
  
  private Connection connection = null;
  private SessionController sessionController = null;

  public XMLDBIndexer(SessionController sessionController,Connection connection)
  {
    this.sessionController = sessionController;
    this.connection = connection;
  }  
  
  /**
   * indexes an XML to a MySQL-database.
   * (The indexing-table and its columns must already exist!)
   * The Columns are:
   * ID, ACL, OWNER, CREATEDATE, LASTMODIFYDATE, ANCESTORS, PARENT, PINAME, PITEXT, NODETYPE, CONTENT, COMMENTTEXT, TAGNAME, ATTRIBUTENAMES, ATTRIBUTENAME
   */
  public synchronized void indexNewDocument(GlobalObjectClientBean clientBean) throws Exception
  {
    // the xml to be indexed
    Document inDom = null;
    
    try
    {
      try
      {
        XMLUtils xu = new XMLUtils();
        // If parsing fails, the error is only handled and inDom stays null. The later getDoctype
        // call then throws, and the outer catch handles that as well.
        inDom = xu.parseXML(clientBean.getParseableForIndexXml());
      }
      catch(Throwable e)
      {
        e.printStackTrace();
        ExceptionUtils.handleException(e);
      }
      
      String docType = "{undefined}";
      if (inDom.getDoctype() != null)
      {
        docType = inDom.getDoctype().getName();
      }
      
      Element elem = inDom.getDocumentElement();
      
      // The root must get an empty ancestor path so that parent resolves to an empty string and
      // child paths start with " tag".
      String pathToRootElement = ""; // muss fuer den root-Knoten ""-String sein!
        
      // "0" is the tree location of the root. Children append " i", for example "0 2 1".
      indexNode(elem, clientBean, pathToRootElement, "0",false,false);
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
  } 
  
  /**
   * zentrales Knoten-Indexier-Verfahren
   */
  private boolean  indexNode(Node node, GlobalObjectClientBean clientBean, String ancestors, String treelocOfNode, boolean roiOnly, boolean optimize) throws Exception
  {    
    boolean toIndex = false;

    boolean bRet = optimize;

    String debugString = "";
    if (debug) debugString += "new Document\n";
    
    long id                     = clientBean.getId();
    long acl                    = clientBean.getAcl().getId();
    long owner                  = clientBean.getOwner().getId();
    AttributeValue createdate         = clientBean.getAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE);
    AttributeValue lastmodifyDate     = clientBean.getAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE);  
    
    String ancestorsDB               = "";           // Knoten der Eltern
    String parent                    = "";           // der unmittelbare Elternknoten
    String piname                    = "";           // Name der ProcessingInstruction
    String pitext                    = "";           // Inhalt der ProcessingInstruction
    String nodetype                  = "";           // Art des Knotens (string im klartext)
    String content                   = "";           // Inhalt eines Textelementes 
    String commenttext               = "";           // Inhalt von COMMENTS
    String tagname                   = "";           // Tag-name des Elements
    String attributenames            = "";           // Liste aller Attribute-namen des Elements
    String attributename             = "";          // Name des letzten Attributs des Elements
   
    // With no space in ancestors, lastIndexOf returns -1 and the whole string becomes the parent
    // name.
    int parentIndex = ancestors.lastIndexOf(" ");
    String parentName = ancestors.substring(parentIndex+1);
    
    if (!roiOnly)
    {
      parent=parentName;
      if (debug) debugString += "new Field(\"parent\",\"" + parentName + "\", true, true, true);" + "\n";
    }
    
    // bestimmen der Nummer des Kindes als lfd number der Geschwister innerhalb der Eltern
    getAbsoluteChildPosOfSelf(treelocOfNode); 

    if (!roiOnly)
    {
      nodetype              =  nodeTypeStrings[node.getNodeType()];
      if (debug) debugString += "new Field(\"nodetype\",\"" + nodeTypeStrings[node.getNodeType()] + "\", true, true, true);" + "\n"; 
    }
    String pathToRootForChild = ancestors;
    String contentStr = ""; // inhalt der node
    String contentFieldName = "content"; // feldname fuer den inhalt der node.    
    switch (node.getNodeType()) 
    {
      case Node.ELEMENT_NODE:
	    	  // This call has no effect here; an element's node value is null.
	    	  node.getNodeValue();
	    	  tagname        =  ((Element)node).getTagName();
	    	  if (debug) debugString += "document.add(new Field(\"tagname\",\"" + ((Element)node).getTagName() + "\", true, true, true));" + "\n"; 
		      // The ancestor path is a space-separated list of tag names, for example " root
		      // item". Note that the insert writes the incoming ancestors, not ancestorsDB.
		      pathToRootForChild += " " + ((Element)node).getTagName();
		      ancestorsDB= pathToRootForChild;
		      if (debug) debugString += "new Field(\"ancestors\",\"" + pathToRootForChild + "\", true, true, true);" + "\n"; 
	      break;
      case Node.PROCESSING_INSTRUCTION_NODE: 
      {
        String piName = ((org.w3c.dom.ProcessingInstruction)node).getNodeName();
        if ((piName!=null) && (!roiOnly))
        {
          piname          =  ((org.w3c.dom.ProcessingInstruction)node).getNodeName();
		      if (debug) debugString += "document.add(new Field(\"piname\",\"" + ((org.w3c.dom.ProcessingInstruction)node).getNodeName() + "\", true, true, true));" + "\n";
        }
        // The PI text and comment text go into contentStr, and later into CONTENT. The pitext and
        // commenttext columns stay empty because contentFieldName is used only in debug output.
        contentFieldName = "pitext";
        if ((node.getNodeValue()!=null) && (!roiOnly))
        {
          contentStr =  node.getNodeValue().trim(); 
        }
        
      }
      break;
      case Node.COMMENT_NODE:      
      {
        contentFieldName = "commenttext";
        if ((node.getNodeValue()!=null) && (!roiOnly))
        {
          contentStr =  node.getNodeValue().trim();  // abschneiden whitespaces.
        } 
      }
      break;
    }

    // attribute extrahieren
    NamedNodeMap atts    = node.getAttributes();
    boolean isContent = false;
    if ((atts != null) && (!roiOnly))
    {
      String attNamesStr = ""; 
      for (int i=0; i<atts.getLength(); i++) 
      {
        // DomaminDocuments haben ein TYPE-Metadatum. 
        //Wir wollen, dass bei einem Content-Objekt das \x00 weggelassen wird, und dafuer aber "hier steht ein Text ZELLENNAME" eingesetzt wird!
        String attname = atts.item(i).getNodeName();
        // A TYPE attribute with value CONTENTOBJECT makes every text child be replaced by a
        // placeholder naming the object.
        if (attname.toLowerCase().equals("type"))
        {
          if (atts.item(i).getNodeValue().toUpperCase().equals("CONTENTOBJECT"))
          {
            isContent = true;
          }
        }
        attNamesStr = attNamesStr + " " + attname;
        // Holds only the last attribute in document order, while attributenames has all of them,
        // each preceded by a space.
        attributename = attname;
        if (debug) debugString += "document.add(new Field(\"" + attname + "\",\"" + atts.item(i).getNodeValue() + "\", true, true, true));" + "\n"; 
      }
      // die attributnamen sind durch Leerzeichen getrennt
      if ((attNamesStr != null) && (!attNamesStr.equals("")))
      {
        attributenames = attNamesStr;
  		  if (debug) debugString += "document.add(new Field(\"attributenames\",\"" + attNamesStr + "\", true, true, true));" + "\n"; 
      }
    }
    
    
    
    // rekursiver abstieg und anhaengen des childknoten-tagnames.
    NodeList childs = node.getChildNodes();
    if (childs.getLength() > 0)      // nur wenn folgeknoten vorhanden
    {
//	    	Wir koennen Zahlen der Knoten in der Baumebene (lokales Fortschalten von links nach rechts) zaehlen.
      for (int i=0; i<childs.getLength(); i++) 
      {                                
        // bei einer Liste von Items, hat jedes seinen eigenen Index-eintag (und start bei 0)
        Node item = childs.item(i);

        String tempStr = "";

        switch (item.getNodeType()) 
        {
          case Node.TEXT_NODE:
          case Node.CDATA_SECTION_NODE:
          break;
          case Node.PROCESSING_INSTRUCTION_NODE:
          case Node.COMMENT_NODE:            
          case Node.ELEMENT_NODE:
              // Text and CDATA children are not recursed into; their text is collected into this
              // node's row below.
              optimize = indexNode(item, clientBean, pathToRootForChild, treelocOfNode + " " + String.valueOf(i), roiOnly , optimize);
          break;
          default :
            System.err.println("NodeType "+item.getNodeType()+" nicht implementiert");
        }

        switch (item.getNodeType()) 
        {
          case Node.CDATA_SECTION_NODE:
          case Node.TEXT_NODE:
              // Only a bare newline is skipped. Other whitespace-only text is indexed. When a node
              // has several text children, the non-empty ones are joined by spaces into content.
              if (!item.getNodeValue().equals("\n"))
              {
                contentStr =   item.getNodeValue();
                if (isContent)
                {
                  contentStr = " hier steht ein Text "+ clientBean.getName();                   
                }
                if (!contentStr.equals(""))
                {
                  toIndex = true;
                  content += (content.equals("") ? "" : " ") + contentStr;  
                  if (debug) debugString += "document.add(new Field(\"" + contentFieldName + "\",\"" + (contentStr.length() > 20 ? contentStr.substring(0, 20):contentStr)  + "\", false, true, true));" + "\n"; 
                  contentStr = "";
                }
              }
          break;
        }
      }
    }  

    // Reached with text only for PI and comment nodes, whose text was not consumed by the child
    // loop.
    if (!contentStr.equals(""))
    {
	    	 toIndex = true;
	       content = contentStr;
		  if (debug) debugString += "document.add(new Field(\"" + contentFieldName + "\",\"" + (contentStr.length() > 20 ? contentStr.substring(0, 20):contentStr) + "\", false, true, true));" + "\n"; 
	     contentStr = "";    	
    }

    // A row is written only for nodes with content, so elements without direct text get no row of
    // their own.
    if (toIndex)
    {
      //schreibe in die DB
      PreparedStatement pstmt = null;
      try
      {
        // A new statement is prepared for each node row. Failures are handled per row, so the rest
        // of the tree is still indexed.
        pstmt = connection.prepareStatement("insert into ROIFULLTEXT_T (ID,ACL,OWNER,CREATEDATE,LASTMODIFYDATE,ANCESTORS,PARENT,PINAME,PITEXT,NODETYPE,CONTENT,COMMENTTEXT,TAGNAME,ATTRIBUTENAMES,ATTRIBUTENAME) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        pstmt.setLong(1, id);
        pstmt.setLong(2, acl);
        pstmt.setLong(3, owner);
        pstmt.setLong(4,createdate.getDateToDB());
        pstmt.setLong(5,lastmodifyDate.getDateToDB());
        pstmt.setString(6, ancestors);
        pstmt.setString(7,parent);
        pstmt.setString(8,piname);
        pstmt.setString(9,pitext);
        pstmt.setString(10,nodetype);
        pstmt.setString(11,content);
        pstmt.setString(12,commenttext);
        pstmt.setString(13,tagname);
        pstmt.setString(14,attributenames);
        pstmt.setString(15,attributename);
        pstmt.executeUpdate();
        if (debug)  System.err.println(debugString);
      }
      catch(Exception e)
      {
        e.printStackTrace(System.err);
        ExceptionUtils.handleException(e);
      }
      finally
      {
        try
        {
          if( pstmt != null )
          {
            pstmt.close();
            pstmt = null;
          }
        }
        catch (Exception e)
        {
        }
      }
    }

    // optimize is only passed through the recursion; nothing in this method changes it.
    return optimize;
  }
  

  
  /**
   * Returns the last position in the tree location plus one, for example "0 2 1" gives "2". A
   * non-numeric last token throws NumberFormatException. The result is discarded by indexNode.
   */
  public String getAbsoluteChildPosOfSelf(String treelocOfNode)
  {
    // die absolute Nummer des Knotens innerhalb der Hierarchieebene bestimmen. aus dem String mit Baum-Position
    String   absChildPos = "";    // absolute Nummer des Knotens beim Eltern (startet mit 1!)
    int absChildIndex = treelocOfNode.lastIndexOf(" ");     // der konkrete Positions-Wert, der muss +1 genommen werden
	absChildPos = treelocOfNode.substring(absChildIndex+1);      // absolute Nummer des Knotens innerhalb der Hierarchieebene bestimmen.
    // The substring is never null; an empty string, such as a trailing space, gives "0".
    if ((absChildPos!=null) && (!absChildPos.equals("")))
    {
      int tempInt = new Integer(absChildPos).intValue();
      tempInt++;    // weil +1
      absChildPos = ""+tempInt;
    }
    else
    { 
    	absChildPos = "0";
    }
    return absChildPos;


}

}
