/*
 * Reads one XML element into a ClassNameActionControlBean and saves it with the XmlController
 * under the key "<CLASSNAME>_<action>", then looks beans up by the same key. configure does the
 * parsing, using the XmlController, mandator and static flag it is given. Lookups go through an
 * instance built from a request, which takes its mandator from the locale variant instead.
 * Parameters and TransParameters are both read as Name/Value pairs, each into its own Hashtable.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.xml.XMLUtils;
import valdator.roiwebui.pagecontrol.beans.ClassNameActionControlBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClassNameActionControllerConfigurator implements XmlConfiguratorInterface {

	private XmlController xmlController = null;
	private String mandatorIdent = null;
	private WebContext webContext = null;
	private String actualMandator = null;
	private boolean isStatic = false;

	public ClassNameActionControllerConfigurator() {

	}

	/**
	 * Builds an instance ready for lookups: actualMandator is the request locale's variant and
	 * stays null when the locale itself is null. The no-arg constructor leaves every field unset,
	 * so it only suits configure.
	 */
	public ClassNameActionControllerConfigurator(HttpServletRequest request) {
		xmlController = XmlController.getInstance(request);
		isStatic = xmlController.getIsStatic(this);
		webContext = WebContext.getInstance(request);
		if (webContext.getLocale() != null) {
			actualMandator = webContext.getLocale().getVariant();
			if (actualMandator == null)
				actualMandator = "";
		}
	}

	/**
	 * Saves under mandatorIdent as given and leaves actualMandator alone, so a parsing instance
	 * and a reading instance can use different mandator keys.
	 */
	public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest request,
			String mandatorIdent, boolean isStatic) throws Exception {
		this.webContext = WebContext.getInstance(request);
		this.isStatic = isStatic;
		this.mandatorIdent = mandatorIdent;
		this.xmlController = xmlController;
		parseAction(xmlDoc);
	}

	private void parseAction(Node subNode) {
		XMLUtils xu = new XMLUtils();
		ClassNameActionControlBean acb = new ClassNameActionControlBean();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;

		String name = null;
		String action = null;

		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();

		// Child nodes are matched by exact name, so text and comment nodes ("#text", "#comment")
		// fall through. When a tag repeats, the last one wins.
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("ClassName")) {
				name = xu.getValueFromNode(xmeSub);
				// The class name is upper-cased here and in the save key below, matching the
				// upper-casing in getClassNameActionControlBean, so lookups ignore the case of the
				// class name.
				acb.setClassName(name.toUpperCase());
			}
			else if(xmeSub.getNodeName().equals("Action")) {
				action = xu.getValueFromNode(xmeSub);
				acb.setAction(action);
			}
			else if(xmeSub.getNodeName().equals("Url")) {
				acb.setUrl(xu.getValueFromNode(xmeSub));
			}
			else if(xmeSub.getNodeName().equals("ParameterIdentifier")) {
				acb.setParameterIdentifier(xu.getValueFromNode(xmeSub));
			}
			else if(xmeSub.getNodeName().equals("Parameters")) {
				Hashtable parameters = new Hashtable();
				parseParameters(xmeSub, parameters);
				acb.setParameters(parameters);
			}
			else if(xmeSub.getNodeName().equals("TransParameters")) {
				Hashtable parameters = new Hashtable();
				parseTransParameters(xmeSub,parameters);
				acb.setTransParameters(parameters);
			}
		}
		// Key example: ClassName "orderPage" and Action "save" give "ORDERPAGE_save". A missing
		// ClassName gives "null_save", and a missing Action gives "ORDERPAGE_null".
		xmlController.saveConfig("ClassNameActionController", mandatorIdent, (name == null ? null : name.toUpperCase())+"_"+action, acb, isStatic); //$NON-NLS-1$
	}

	private void parseTransParameters(Node subNode, Hashtable params) {
		XMLUtils xu = new XMLUtils();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;
		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("Parameter")) { //$NON-NLS-1$
				parseParameter(xmeSub,params);
			}
		}
	}

	private void parseParameters(Node subNode, Hashtable params) {
		XMLUtils xu = new XMLUtils();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;
		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("Parameter")) { //$NON-NLS-1$
				parseParameter(xmeSub,params);
			}
		}
	}

	/**
	 * Hashtable.put throws NullPointerException on a null key or value, so each Parameter needs
	 * both a Name and a Value child. A repeated Name overwrites the earlier value.
	 */
	private void parseParameter(Node subNode, Hashtable params) {
		XMLUtils xu = new XMLUtils();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;
		String name = null;
		String value = null;
		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("Name")) { //$NON-NLS-1$
				name = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("Value")) { //$NON-NLS-1$
				value = xu.getValueFromNode(xmeSub);
			}
		}
		params.put(name,value);
	}

	/**
	 * The action keeps its case, so "save" and "Save" are separate entries. The lookup uses
	 * actualMandator, so it needs the request constructor.
	 */
	public ClassNameActionControlBean getClassNameActionControlBean(String className, String action) {
		return (ClassNameActionControlBean) xmlController.getConfig("ClassNameActionController", actualMandator, className.toUpperCase()+"_"+action,isStatic); //$NON-NLS-1$
	}

	public void performPostTask() {
	}
}
