/*
 * Parses a parameter-controller XML entry into a ParameterControlBean and saves it with the
 * XmlController under its Identifier. It later reads or replaces entries by identifier. configure
 * saves under the mandatorIdent it is given. The request constructor instead derives
 * actualMandator from the locale variant, which getParameterControlBean and storeConfig use.
 * Parameters and TransParameters are each parsed as Name/Value pairs into their own Hashtable.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.xml.XMLUtils;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParameterControllerConfigurator implements XmlConfiguratorInterface {

	private XmlController xmlController = null;
	private String mandatorIdent = null;
	private WebContext webContext = null;
	private String actualMandator = null;
	private boolean isStatic = false;

	public ParameterControllerConfigurator(){

	}

	/**
	 * Builds an instance ready for lookups: actualMandator is the locale variant, or null when
	 * there is no locale. The no-arg constructor leaves every field unset, so it only suits
	 * configure.
	 */
	public ParameterControllerConfigurator(HttpServletRequest request) {
		xmlController = XmlController.getInstance(request);
		isStatic = xmlController.getIsStatic(this);
		webContext = WebContext.getInstance(request);
		if(webContext.getLocale()!=null) {
			actualMandator = webContext.getLocale().getVariant();
			if(actualMandator==null)
				actualMandator="";
		}
	}


	/**
	 * Does not set actualMandator, so storeConfig and getParameterControlBean on an instance used
	 * only for configure run with a null mandator.
	 */
	public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest request, String mandatorIdent, boolean isStatic) throws Exception {
		this.isStatic = isStatic;
		this.webContext = WebContext.getInstance(request);
		this.mandatorIdent = mandatorIdent;
		this.xmlController = xmlController;
		parseParameterControllerEntry(xmlDoc);
	}

	private void parseParameterControllerEntry(Node subNode)
	{
		XMLUtils xu = new XMLUtils();
		ParameterControlBean controlBean = new ParameterControlBean();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;
		String identifier = null;
		String accessIdentifier = null;

		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();

		// Children are matched by exact name, so unknown elements and text nodes are ignored. For
		// a repeated tag the last one wins, including a fresh Hashtable for each Parameters or
		// TransParameters element.
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("Action")) { //$NON-NLS-1$
				controlBean.setAction(xu.getValueFromNode(xmeSub));
			}
			else if(xmeSub.getNodeName().equals("Identifier")) { //$NON-NLS-1$
				identifier = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("ParameterAccessIdentifier")) { //$NON-NLS-1$
				accessIdentifier = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("Parameters")) {
				Hashtable parameters = new Hashtable();
				parseParameters(xmeSub,parameters);
				controlBean.setParameters(parameters);
			}
			else if(xmeSub.getNodeName().equals("TransParameters")) {
				Hashtable parameters = new Hashtable();
				parseTransParameters(xmeSub,parameters);
				controlBean.setTransParameters(parameters);
			}
		}
		// The identifier is both stored in the bean and used as the save key below, so
		// getParameterControlBean(identifier) finds this bean. Without an Identifier element it
		// stays null.
		controlBean.setParameterIdentifier(identifier);
		controlBean.setParameterAccessIdentifier(accessIdentifier);

		xmlController.saveConfig("ParameterController",mandatorIdent,identifier,controlBean,isStatic);
	}

	/**
	 * Saves or replaces an entry at runtime. The key is the bean's own identifier under the
	 * request's mandator, not the mandatorIdent used when parsing.
	 */
	public void storeConfig(ParameterControlBean controlBean) {
		xmlController.saveConfig("ParameterController",actualMandator,controlBean.getParameterIdentifier(),controlBean,isStatic);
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


	/**
	 * Looks the entry up by exact identifier; the identifier is not case-folded the way class
	 * names are for the action controller.
	 */
	public ParameterControlBean getParameterControlBean(String name) {
		return (ParameterControlBean) xmlController.getConfig("ParameterController",actualMandator,name,isStatic); //$NON-NLS-1$
	}

	public void performPostTask() {
	}

}
