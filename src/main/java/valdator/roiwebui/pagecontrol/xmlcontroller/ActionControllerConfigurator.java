/*
 * Loads ActionController entries from XML and serves them back. configure receives one entry node,
 * gathers its Name and Controller children into an ActionControlBean, and saves it under
 * "ActionController" keyed by the given mandator ident and name. Instances built from a request
 * read beans by name, using the locale variant as the mandator.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.xml.XMLUtils;
import valdator.roiwebui.pagecontrol.beans.ActionControlBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionControllerConfigurator implements XmlConfiguratorInterface {

    private XmlController xmlController = null;
    private String mandatorIdent = null;
    private WebContext webContext = null;
    private String actualMandator = null;

    /**
     * Passed through unchanged to every saveConfig and getConfig call.
     */
    private boolean isStatic = false;

    /**
     * Leaves every field null; such an instance is only usable after configure sets its controller
     * and mandator.
     */
    public ActionControllerConfigurator() {
    }

    public ActionControllerConfigurator(HttpServletRequest httpreq) {
        xmlController = XmlController.getInstance(httpreq);
        isStatic = xmlController.getIsStatic(this);
        webContext = WebContext.getInstance(httpreq);
        // Without a locale, actualMandator stays null and lookups use a null mandator.
        if (webContext.getLocale() != null) {
            actualMandator = webContext.getLocale().getVariant();
            actualMandator = (actualMandator == null ? actualMandator = "" : actualMandator);
        }
    }

    /**
     * Sets mandatorIdent only. actualMandator stays unset, so a configured instance saves entries
     * but does not look them up by locale.
     */
    public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest httpreq, String mandatorIdent, boolean isStatic) throws Exception {
        this.isStatic = isStatic;
        webContext = WebContext.getInstance(httpreq);
        this.xmlController = xmlController;
        this.mandatorIdent = mandatorIdent;

        parseAction(xmlDoc);
    }

    /**
     * A repeated Name or Controller child overwrites the earlier value, and other child nodes are
     * ignored.
     */
    private void parseAction(Node xmeSub) {
        XMLUtils xu = new XMLUtils();
        ActionControlBean acb = new ActionControlBean();
        String name = null;
        NodeList nodeList = xmeSub.getChildNodes();
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            xmeSub = nodeList.item(i);
            if (xmeSub.getNodeName().equals("Name")) {
                name = xu.getValueFromNode(xmeSub);
                acb.setName(name);
            } else if (xmeSub.getNodeName().equals("Controller")) {
                acb.setControllerClass(xu.getValueFromNode(xmeSub));
            }
        }
        // The bean is saved even when no Name child exists, in which case its key is null.
        xmlController.saveConfig("ActionController", mandatorIdent, name, acb, isStatic);
    }

    public ActionControlBean getActionControlBean(String name) {
        // Read with the locale derived mandator, so entries saved under a different mandatorIdent
        // are not found here.
        return (ActionControlBean) xmlController.getConfig("ActionController", actualMandator, name, isStatic);
    }

    public void performPostTask() {
    }
}
