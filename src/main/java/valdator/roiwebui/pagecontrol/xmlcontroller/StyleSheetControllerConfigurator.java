/*
 * Parses one style-sheet entry from XML, expands the ${ImagePath} placeholder to the web
 * application's image servlet path, and saves the result in the XmlController under its Name.
 * Lookups return one sheet by name for the request's mandator, or the full set built by overlaying
 * the mandator's sheets on those of the "default" mandator. configure must run with a request
 * whose session has a logged-in user, and it sets imagePath before parsing, which the substitution
 * depends on.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.pagecontrol.beans.StyleSheetControlBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StyleSheetControllerConfigurator implements XmlConfiguratorInterface
{
	private String userName = null;

	private SessionController sessionController = null;

	private StringUtils stringUtils = new StringUtils();
	
	private XmlController xmlController = null;

	private String mandatorIdent = null;

	private WebContext webContext = null;

	private String actualMandator = null;

	private boolean isStatic = false;

	/**
	 * Context path plus "/imageservlet", for example "/shop/imageservlet" for context "/shop"; set
	 * only in configure.
	 */
	private String imagePath = null;

	public static Hashtable pathIdHash = new Hashtable();

	public StyleSheetControllerConfigurator()
	{
	}

	/**
	 * Implementation of the XmlContollerConfigurator
	 * 
	 * @param request
	 */
	public StyleSheetControllerConfigurator(HttpServletRequest request)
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
		this.mandatorIdent = mandatorIdent;
		sessionController = (SessionController) WebSessionHelper.getSessionController(request);
		userName = sessionController.getLoginUser().getName();

		this.xmlController = xmlController;

		// get the image path
		if (request.getContextPath() != null)
		{
			imagePath = new StringBuffer().append(request.getContextPath()).append(
					"/imageservlet").toString();

			parseStyleSheet(xmlDoc);
		}
	}

	/**
	 * styleSheet
	 * 
	 * @param subNode
	 */
	private void parseStyleSheet(Node subNode)
	{
		try
		{
			XMLUtils xu = new XMLUtils();
			StyleSheetControlBean sytleSheetControlBean = new StyleSheetControlBean();
			String name = null;
			StringBuffer styleSheet = null;

			NodeList nodeList = subNode.getChildNodes();

			int len = nodeList.getLength();
			// Direct children only; for repeated Name or StyleSheet elements the last one wins.
			for (int i = 0; i < len; i++)
			{
				Node xmeSub = nodeList.item(i);
				if (xmeSub.getNodeName().equals("Name"))
				{
					name = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("StyleSheet"))
				{
					// Every occurrence of ${ImagePath} is replaced: with imagePath
					// "/shop/imageservlet", "url(${ImagePath}/logo)" becomes
					// "url(/shop/imageservlet/logo)".
					styleSheet = new StringBuffer(xu.getValueFromNode(xmeSub).replaceAll(
							"\\$\\{ImagePath\\}", imagePath));
				}
			}

			sytleSheetControlBean.setName(name);
			sytleSheetControlBean.setStyleSheet(styleSheet);

			xmlController.saveConfig("StyleSheetController", mandatorIdent, name,
					sytleSheetControlBean, isStatic);

		}
		catch (Exception e)
		{
			// Parsing or saving errors are printed to standard error and not rethrown, so
			// configure returns normally and the entry is absent.
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Returns the styleSheetControlBean
	 * 
	 * @return StyleSheetControlBean
	 */
	public StyleSheetControlBean getStyleSheetControlBean(String name)
	{
		return (StyleSheetControlBean) xmlController.getConfig(
			"StyleSheetController", actualMandator, name, isStatic);
	}

	/**
	 * get StyleSheetControlBean
	 * 
	 * @return Hashtable
	 */
	public Hashtable getAllStyleSheetControlBeans()
	{
		// The "default" mandator's sheets are the base; when the request has no locale variant
		// they are returned unchanged.
		Hashtable allStyles = xmlController.getConfig("StyleSheetController", "default", isStatic);
		if (actualMandator != null && actualMandator.length() > 0)
		{
			Hashtable mandatorStyles = xmlController.getConfig("StyleSheetController",
				actualMandator, isStatic, true);
			if (mandatorStyles != null)
			{
				// Copies the base table so the overlay writes into a new table, not into the one
				// getConfig returned.
				Hashtable newAllStyles = new Hashtable();
				Enumeration keys = allStyles.keys();
				while (keys.hasMoreElements())
				{
					String key = (String) keys.nextElement();
					newAllStyles.put(key, allStyles.get(key));
				}
				allStyles = newAllStyles;
				// Mandator entries replace defaults with the same key and add new ones: default
				// {a:A1, b:B1} plus mandator {b:B2, c:C} gives {a:A1, b:B2, c:C}.
				keys = mandatorStyles.keys();
				while (keys.hasMoreElements())
				{
					String key = (String) keys.nextElement();
					allStyles.remove(key);
					allStyles.put(key, mandatorStyles.get(key));
				}
			}
		}
		return allStyles;
	}

	/**
	 * Implementation of the XmlContollerConfigurator does nothing
	 * 
	 */
	public void performPostTask()
	{
	}
}
