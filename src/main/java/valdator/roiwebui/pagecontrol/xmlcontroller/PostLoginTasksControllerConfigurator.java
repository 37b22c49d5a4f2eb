/*
 * Reads one post-login task definition from an XML node and saves it in the shared XmlController,
 * then serves saved definitions back by name or all at once. configure must run first on the
 * configuring instance, because it records the mandator key and static flag that
 * parsePostLoginTask passes to saveConfig. Reading instances are built with the request
 * constructor, which takes the XmlController from the request and uses the request locale's
 * variant as the mandator key. A saved bean is therefore found by a reader only when mandatorIdent
 * at save time matches that locale variant.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.xml.XMLUtils;
import valdator.roiwebui.pagecontrol.beans.PostLoginTaskControlBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PostLoginTasksControllerConfigurator implements XmlConfiguratorInterface
{
	private XmlController xmlController = null;

	/**
	 * Mandator key used only when saving during configure; lookups use actualMandator instead.
	 */
	private String mandatorIdent = null;

	private WebContext webContext = null;

	/**
	 * Variant of the request locale, or empty when the variant is null; stays null when the
	 * request has no locale at all.
	 */
	private String actualMandator = null;

	private boolean isStatic = false;

	public PostLoginTasksControllerConfigurator()
	{
	}

	/**
	 * Implementation of the XmlContollerConfigurator
	 * 
	 * @param request
	 */
	public PostLoginTasksControllerConfigurator(HttpServletRequest request)
	{
		xmlController = XmlController.getInstance(request);
		isStatic = xmlController.getIsStatic(this);
		webContext = WebContext.getInstance(request);
		if (webContext.getLocale() != null)
		{
			actualMandator = webContext.getLocale().getVariant();
			actualMandator = (actualMandator == null) ? "" : actualMandator;
		}
	}

	/**
	 * Implementation of the XmlContollerConfigurator
	 * 
	 * @param request
	 * @param mandatorIdent
	 * @throws Exception
	 */
	public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest request,
			String mandatorIdent, boolean isStatic) throws Exception
	{
		this.isStatic = isStatic;
		webContext = WebContext.getInstance(request);
		this.xmlController = xmlController;
		this.mandatorIdent = mandatorIdent;

		parsePostLoginTask(xmlDoc);
	}

	/**
	 * PostLogintasks
	 * 
	 * @param subNode
	 */
	private void parsePostLoginTask(Node subNode)
	{
		XMLUtils xu = new XMLUtils();
		PostLoginTaskControlBean acb = new PostLoginTaskControlBean();
		String name = null;
		NodeList nodeList = subNode.getChildNodes();
		int len = nodeList.getLength();
		// Only direct children are scanned, and a repeated Name or Task element overwrites the
		// earlier value, so the last one wins.
		for (int i = 0; i < len; i++) {
		    Node xmeSub = nodeList.item(i);
			if (xmeSub.getNodeName().equals("Name"))
			{
				name = xu.getValueFromNode(xmeSub);
				acb.setName(name);
			}
			else if (xmeSub.getNodeName().equals("Task"))
			{
				acb.setTaskClass(xu.getValueFromNode(xmeSub));
			}

		}

		// The Name text is the key; when no Name child exists the key passed is null.
		xmlController.saveConfig("PostLoginTaskController", mandatorIdent, name, acb, isStatic);

	}

	/**
	 * Returns the PostLoginTaskControlBean
	 * 
	 * @param name
	 * @return PostLoginTaskControlBean
	 */
	public PostLoginTaskControlBean getPostLoginTaskControlBean(String name)
	{
		// Needs xmlController and actualMandator from the request constructor; the no-arg
		// constructor leaves both null.
		return (PostLoginTaskControlBean) xmlController.getConfig("PostLoginTaskController",
			actualMandator, name, isStatic);
	}

	/**
	 * Get All PostLoginTaskControlBeans
	 * 
	 * @return Hashtable
	 */
	public Hashtable getAllPostLoginTaskControlBean()
	{
		return xmlController.getConfig("PostLoginTaskController", actualMandator, isStatic);
	}

	/**
	 * Implementation of the XmlContollerConfigurator does nothing
	 * 
	 */
	public void performPostTask()
	{
	}
}
