package valdator.webcomponents.tree.xmlcontroller;

import valdator.commons.xml.XMLUtils;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.xmlcontroller.ListControllerConfigurator;
import valdator.webcomponents.tree.common.TreeControlBean;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the tree configuration:
 * <pre>
 * &lt;TreeController&gt;
 *   &lt;TreeControl&gt;
 *     &lt;ClassName/&gt;&lt;AreaName/&gt;&lt;ParentName/&gt;&lt;DisplayIdentifier/&gt;
 *     &lt;TreeNode/&gt;&lt;TreeRenderer/&gt;
 *   &lt;/TreeControl&gt;
 * &lt;/TreeController&gt;
 * </pre>
 * A missing or empty name stands for DEFAULT, the entry used when no more special one fits.
 */
public class TreeControllerConfigurator implements XmlConfiguratorInterface, Serializable
{
    private static final String IDENT = "TreeController";

    private transient XmlController xmlController = null;

    private String mandatorIdent = null;

    private String actualMandator = null;

    private boolean isStatic = false;

    public TreeControllerConfigurator()
    {
    }

    /**
     * Lookup constructor; reads use the mandator of the user's locale variant.
     */
    public TreeControllerConfigurator(HttpServletRequest request)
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
        XMLUtils xu = new XMLUtils();
        NodeList controls = xmlDoc.getChildNodes();
        for (int i = 0; i < controls.getLength(); i++)
        {
            Node control = controls.item(i);
            if (!control.getNodeName().equals("TreeControl"))
            {
                continue;
            }
            String[] names = new String[4];
            TreeControlBean bean = new TreeControlBean();
            NodeList nodeList = control.getChildNodes();
            for (int k = 0; k < nodeList.getLength(); k++)
            {
                Node node = nodeList.item(k);
                String name = node.getNodeName();
                if (name.equals("ClassName"))
                    names[0] = xu.getValueFromNode(node);
                else if (name.equals("AreaName"))
                    names[1] = xu.getValueFromNode(node);
                else if (name.equals("ParentName"))
                    names[2] = xu.getValueFromNode(node);
                else if (name.equals("DisplayIdentifier"))
                    names[3] = xu.getValueFromNode(node);
                else if (name.equals("TreeNode"))
                    bean.setTreeNode(xu.getValueFromNode(node));
                else if (name.equals("TreeRenderer"))
                    bean.setTreeRenderer(xu.getValueFromNode(node));
            }
            xmlController.saveConfig(IDENT, mandatorIdent, ListControllerConfigurator.getKey(names), bean, isStatic);
        }
    }

    /**
     * The entry for the names as given; failing that the later names give way to DEFAULT one by
     * one, the display identifier first and the class name last.
     */
    public TreeControlBean getTreeControlBean(String className, String areaName, String parentName,
            String displayIdentifier)
    {
        return (TreeControlBean) ListControllerConfigurator.lookup(xmlController, IDENT, actualMandator, new String[] {
                className, areaName, parentName, displayIdentifier }, isStatic);
    }

    public void performPostTask()
    {
    }
}
