package valdator.webcomponents.filelist.xmlcontroller;

import valdator.commons.xml.XMLUtils;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListActionControlBean;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the list configuration:
 * <pre>
 * &lt;ListController&gt;
 *   &lt;ListEntry&gt;
 *     &lt;ObjectName/&gt;&lt;AreaName/&gt;&lt;ParentObjectName/&gt;&lt;DisplayIdentifier/&gt;
 *     &lt;EntryController/&gt;&lt;DisplayController/&gt;&lt;TileName/&gt;
 *   &lt;/ListEntry&gt;
 *   &lt;ListAction&gt;
 *     &lt;ObjectName/&gt;&lt;AreaName/&gt;&lt;DisplayIdentifier/&gt;&lt;Action/&gt;
 *   &lt;/ListAction&gt;
 * &lt;/ListController&gt;
 * </pre>
 * A missing or empty name stands for DEFAULT, the entry used when no more special one fits.
 */
public class ListControllerConfigurator implements XmlConfiguratorInterface
{
    public static final String DEFAULT = "DEFAULT";

    private static final String ENTRY_IDENT = "ListEntryController";

    private static final String ACTION_IDENT = "ListActionController";

    private XmlController xmlController = null;

    private String mandatorIdent = null;

    private String actualMandator = null;

    private boolean isStatic = false;

    public ListControllerConfigurator()
    {
    }

    /**
     * Lookup constructor; reads use the mandator of the user's locale variant.
     */
    public ListControllerConfigurator(HttpServletRequest request)
    {
        xmlController = XmlController.getInstance(request);
        isStatic = xmlController.getIsStatic(this);
        WebContext webContext = WebContext.getInstance(request);
        if (webContext.getLocale() != null)
        {
            actualMandator = webContext.getLocale().getVariant();
        }
    }

    public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest request, String mandatorIdent,
            boolean isStatic) throws Exception
    {
        this.xmlController = xmlController;
        this.mandatorIdent = mandatorIdent;
        this.isStatic = isStatic;
        NodeList nodeList = xmlDoc.getChildNodes();
        int len = nodeList.getLength();
        for (int i = 0; i < len; i++)
        {
            Node node = nodeList.item(i);
            if (node.getNodeName().equals("ListEntry"))
            {
                parseEntry(node);
            }
            else if (node.getNodeName().equals("ListAction"))
            {
                parseAction(node);
            }
        }
    }

    private void parseEntry(Node entryNode)
    {
        XMLUtils xu = new XMLUtils();
        ListEntryControlBean bean = new ListEntryControlBean();
        String objectName = null;
        String areaName = null;
        String parentObjectName = null;
        String displayIdentifier = null;
        NodeList nodeList = entryNode.getChildNodes();
        int len = nodeList.getLength();
        for (int i = 0; i < len; i++)
        {
            Node node = nodeList.item(i);
            String name = node.getNodeName();
            if (name.equals("ObjectName"))
                objectName = xu.getValueFromNode(node);
            else if (name.equals("AreaName"))
                areaName = xu.getValueFromNode(node);
            else if (name.equals("ParentObjectName"))
                parentObjectName = xu.getValueFromNode(node);
            else if (name.equals("DisplayIdentifier"))
                displayIdentifier = xu.getValueFromNode(node);
            else if (name.equals("EntryController"))
                bean.setEntryController(xu.getValueFromNode(node));
            else if (name.equals("DisplayController"))
                bean.setDisplayController(xu.getValueFromNode(node));
            else if (name.equals("TileName"))
                bean.setTileName(xu.getValueFromNode(node));
        }
        xmlController.saveConfig(ENTRY_IDENT, mandatorIdent,
                getKey(new String[] { objectName, areaName, parentObjectName, displayIdentifier }), bean, isStatic);
    }

    private void parseAction(Node actionNode)
    {
        XMLUtils xu = new XMLUtils();
        ListActionControlBean bean = new ListActionControlBean();
        String objectName = null;
        String areaName = null;
        String displayIdentifier = null;
        NodeList nodeList = actionNode.getChildNodes();
        int len = nodeList.getLength();
        for (int i = 0; i < len; i++)
        {
            Node node = nodeList.item(i);
            String name = node.getNodeName();
            if (name.equals("ObjectName"))
                objectName = xu.getValueFromNode(node);
            else if (name.equals("AreaName"))
                areaName = xu.getValueFromNode(node);
            else if (name.equals("DisplayIdentifier"))
                displayIdentifier = xu.getValueFromNode(node);
            else if (name.equals("Action"))
                bean.setAction(xu.getValueFromNode(node));
        }
        xmlController.saveConfig(ACTION_IDENT, mandatorIdent, getKey(new String[] { objectName, areaName, displayIdentifier }),
                bean, isStatic);
    }

    public ListEntryControlBean getListEntryControlBean(String objectName, String areaName, String parentObjectName,
            String displayIdentifier)
    {
        return (ListEntryControlBean) lookup(xmlController, ENTRY_IDENT, actualMandator, new String[] { objectName,
                areaName, parentObjectName, displayIdentifier }, isStatic);
    }

    public ListActionControlBean getListActionControlBean(String objectName, String areaName, String displayIdentifier)
    {
        return (ListActionControlBean) lookup(xmlController, ACTION_IDENT, actualMandator, new String[] { objectName,
                areaName, displayIdentifier }, isStatic);
    }

    /**
     * Tries the names as given first, then gives up the later names one by one for DEFAULT,
     * the display identifier first and the object name last. The tree configuration looks up
     * the same way.
     */
    public static Object lookup(XmlController xmlController, String ident, String actualMandator, String[] names,
            boolean isStatic)
    {
        int count = names.length;
        for (int mask = 0; mask < (1 << count); mask++)
        {
            String[] tryNames = new String[count];
            for (int i = 0; i < count; i++)
            {
                // bit 0 stands for the last name, so the last names fall back first
                boolean useDefault = (mask & (1 << (count - 1 - i))) != 0;
                tryNames[i] = useDefault ? null : names[i];
            }
            Object o = xmlController.getConfig(ident, actualMandator, getKey(tryNames), isStatic);
            if (o != null)
            {
                return o;
            }
        }
        return null;
    }

    public static String getKey(String[] names)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++)
        {
            String name = names[i];
            if (name == null || name.trim().length() == 0)
            {
                name = DEFAULT;
            }
            if (i > 0)
            {
                sb.append('_');
            }
            sb.append(name.trim().toUpperCase());
        }
        return sb.toString();
    }

    public void performPostTask()
    {
    }
}
