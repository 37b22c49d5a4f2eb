/*
 * Creates a new object of a configurable class by building an ObjectList XML request and sending
 * it through the inherited doParsXMLService. addAttribute, setName and setDescription fill a
 * Hashtable of attributes, and doWs reads it together with the class name and destination folder
 * at call time. The first XML block creates the object under a SavePoint and adds it to the
 * destination folder. The second block refers back to that SavePoint and asks for the new object's
 * ID.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsXmlParserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>Hier wird die Schnittstelle doParsXMLService benutzt. Was bedeutet das man sehr einfach neue Objekte erzeugen kann.
 * </p>
 */

public class WsCreateObject extends WsXmlParserUtils {

    /**
     * Used as the element name of both XML blocks, so it must be set before doWs; WsCreateFolder
     * sets it to FolderObject.
     */
    private String className = null;
    /**
     * Maps attribute names to String, ObjectLookupBean or Date values; Hashtable iteration order
     * is unspecified, so attribute elements may not follow the order of addAttribute calls.
     */
    private Hashtable attribute = new Hashtable();
    private ObjectLookupBean destinationFolder = null;

    public WsCreateObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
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
        // The SavePoint placeholder ${CreatObject} is what the second block's XMLReturn points
        // back to, so both places must use the same text.
        sb.append("<" + this.className + " SavePoint=\"${CreatObject}\">\n");
        Enumeration en = attribute.keys();
        while (en.hasMoreElements()) {
            String attr = (String) en.nextElement();
            Object o = attribute.get(attr);
            // Only these three value types produce output, and a value of any other type is
            // skipped without error; String text is escaped, so A&B is written as A&amp;B.
            if (o instanceof String) {
                sb.append("<" + attr + ">" + escapeXml((String) o) + "</" + attr + ">\n");
            }
            else if (o instanceof ObjectLookupBean) {
                sb.append(createTagFromObjectLookupBean((ObjectLookupBean) o, attr));

            }
            else if (o instanceof Date) {
                // The pattern yyyyMMddHHmmss gives 14 digits from year down to second, formatted
                // in the JVM default time zone; the Format attribute names the same pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String date_format = "yyyyMMddHHmmss";
                sb.append("<" + attr + " Format=\"" + date_format + "\">");
                sb.append(sdf.format((Date) o));
                sb.append("</" + attr + ">\n");
            }

        }
        // The AddToFolder tag is appended on every call, whether or not a destination folder was
        // set.
        sb.append(createTagFromObjectLookupBean(this.getDestinationFolder(), "AddToFolder"));
        sb.append("</" + this.className + ">\n");
        // zweiter Block liefert die ID des über den SavePoint erzeugten Objekts zurück
        sb.append("<" + this.className + ">\n");
        sb.append("<XMLReturn RefType=\"SavePoint\">${CreatObject}</XMLReturn>\n");
        sb.append("<XMLReturnValue>ID</XMLReturnValue>\n");
        sb.append("</" + this.className + ">\n");
        sb.append("</ObjectList>\n");
        this.setXml(sb.toString());
        return this.doParsXMLService(this.getTransactionId());

    }

    /**
     * Maskiert die in XML-Textinhalt reservierten Zeichen.
     */
    private static String escapeXml(String value) {
        // Replaces &, < and > with entity references and copies every other character, so a<b&c
        // becomes a&lt;b&amp;c.
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ObjectLookupBean getDestinationFolder() {
        return destinationFolder;
    }

    public void setDestinationFolder(ObjectLookupBean destinationFolder) {
        this.destinationFolder = destinationFolder;
    }

    /**
     * füge ein Objekt und zugehörigen Parameter hinzu.
     *
     * @param attributeName
     * @param object
     */
    public void addAttribute(String attributeName, Object object) {
        // Hashtable throws NullPointerException on a null key or value, so calls with either one
        // null are ignored; a repeated name replaces the earlier value.
        if (attributeName != null && object != null) {
            if (attribute.containsKey(attributeName))
                attribute.remove(attributeName);

            attribute.put(attributeName, object);
        }
    }

    public void setName(String name) {
        this.addAttribute("Name", name);
    }

    public void setDescription(String description) {
        this.addAttribute("Description", description);
    }
}
