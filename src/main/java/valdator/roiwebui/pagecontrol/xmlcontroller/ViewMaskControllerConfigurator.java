/*
 * Builds a view-mask definition from XML, including its ordered tabs with their conditions,
 * parameters and load action, and saves it in the XmlController under the mask's Name. A mask that
 * names other masks in BelongsToMasks registers this configurator as a post task, and
 * performPostTask later appends this mask's tabs to each named mask found for the current
 * mandator. The parsed bean stays in a field between configure and performPostTask, so each
 * instance handles one mask and the post task must run after the target masks are saved. Readers
 * use the request constructor and look masks up by the locale variant.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.pagecontrol.beans.ParameterBean;
import valdator.roiwebui.pagecontrol.beans.ViewMaskControlBean;
import valdator.roiwebui.pagecontrol.beans.ViewMaskTabControlBean;
import valdator.roiwebui.pagecontrol.common.ConditionParserHelper;
import valdator.roiwebui.pagecontrol.common.MaskParserHelper;
import valdator.roiwebui.pagecontrol.common.ParameterParserHelper;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration of the viewmasks
 * 
 */
public class ViewMaskControllerConfigurator implements XmlConfiguratorInterface
{
	private String userName = null;

	private SessionController sessionController = null;

	private StringUtils stringUtils = new StringUtils();

	private String mandatorIdent = null;

	private XmlController xmlController = null;

	private WebContext webContext = null;

	/**
	 * Locale variant used for every lookup, including the lookups in performPostTask.
	 */
	private String actualMandator = null;

	/**
	 * Bean from the last parseViewMaskController call; performPostTask reads its name, tabs and
	 * BelongsToMasks list.
	 */
	private ViewMaskControlBean viewMaskControlBean = null;

	private boolean isStatic = false;

	public ViewMaskControllerConfigurator()
	{
	}

	/**
	 * Implementation of the XmlContollerConfigurator
	 * 
	 * @param request
	 */
	public ViewMaskControllerConfigurator(HttpServletRequest request)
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

		// Set here as well as in the request constructor, because performPostTask looks masks up
		// by actualMandator and an instance made with the no-arg constructor would otherwise hold
		// null.
		if (webContext.getLocale() != null)
		{
			actualMandator = webContext.getLocale().getVariant();
			actualMandator = (actualMandator == null) ? "" : actualMandator;
		}

		this.mandatorIdent = mandatorIdent;
		this.xmlController = xmlController;

		parseViewMaskController(xmlDoc);
	}

	/**
	 * Parse the ViewMaskController
	 * 
	 * @param subNode
	 * @throws Exception
	 */
	private void parseViewMaskController(Node subNode) throws Exception
	{
		try
		{
			XMLUtils xu = new XMLUtils();

			viewMaskControlBean = new ViewMaskControlBean();

			String name = null;
			ArrayList tabs = new ArrayList();
			String mainTile = null;
			ArrayList belongsToMasks = new ArrayList();
			String forwardPage = null;
			String buttonTile = null;

			NodeList nodeList = subNode.getChildNodes();
			int len = nodeList.getLength();
			// Direct children only; a second Tabs element appends more tabs to the same list,
			// while the other elements keep their last value.
			for (int i = 0; i < len; i++)
			{
				Node xmeSub = nodeList.item(i);

				if (xmeSub.getNodeName().equals("Name"))
				{
					name = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("Tabs"))
				{
					parseTabs(xmeSub, tabs);
				}
				else if (xmeSub.getNodeName().equals("BelongsToMasks"))
				{
					MaskParserHelper.processBelongsToMask(xmeSub, belongsToMasks);
				}
				else if (xmeSub.getNodeName().equals("MainTile"))
				{
					mainTile = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("ButtonTile"))
				{
					buttonTile = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("ForwardPage"))
				{
					forwardPage = xu.getValueFromNode(xmeSub);
				}
			}

			viewMaskControlBean.setName(name);
			viewMaskControlBean.setMainTile(mainTile);
			viewMaskControlBean.setButtonTile(buttonTile);
			viewMaskControlBean.setTabs(tabs);
			viewMaskControlBean.setBelongsToMasks(belongsToMasks);
			viewMaskControlBean.setForwardPage(forwardPage);

			// Only masks with at least one BelongsToMasks entry are queued here, so standalone
			// masks get no post step from this method.
			if (belongsToMasks != null && belongsToMasks.size() > 0)
			{
				xmlController.addToPostTasks(this);
			}

			// An exception from tab parsing, such as a load action class that cannot be loaded,
			// reaches the catch below before both calls, so the mask is then neither queued nor
			// saved.
			xmlController.saveConfig("ViewMaskController", mandatorIdent, name,
					viewMaskControlBean, isStatic);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Parse the Tabs
	 * 
	 * @param subNode
	 * @param tabs
	 * @throws Exception
	 */
	private void parseTabs(Node subNode, ArrayList tabs) throws Exception
	{
		XMLUtils xu = new XMLUtils();

		NodeList nodeList = subNode.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++)
		{
			Node xmeSub = nodeList.item(i);
			// Other child nodes, including whitespace text nodes, are skipped, and tabs are
			// appended in document order.
			if (xmeSub.getNodeName().equals("Tab"))
			{
				parseTab(xmeSub, tabs);
			}
		}
	}

	/**
	 * Parse the Tab
	 * 
	 * @param subNode
	 * @param tabs
	 * @throws Exception
	 */
	private void parseTab(Node subNode, ArrayList tabs) throws Exception
	{
		XMLUtils xu = new XMLUtils();

		String textKey = null;
		String tabLoadAction = null;
		String tabSaveAction = null;
		String tabTile = null;
		boolean tabActive = false;
		ArrayList conditions = new ArrayList();
		ParameterBean parameterBean = null;
		String name = null;
		String pai = null;

		NodeList nodeList = subNode.getChildNodes();
		int len = nodeList.getLength();

		for (int i = 0; i < len; i++)
		{
			Node xmeSub = nodeList.item(i);

			if (xmeSub.getNodeName().equals("TextKey"))
			{
				textKey = xu.getValueFromNode(xmeSub);
			}
			else if (xmeSub.getNodeName().equals("TabLoadAction"))
			{
				tabLoadAction = xu.getValueFromNode(xmeSub);
			}
			else if (xmeSub.getNodeName().equals("Name"))
			{
				name = xu.getValueFromNode(xmeSub);
			}
			else if (xmeSub.getNodeName().equals("TabSaveAction"))
			{
				tabSaveAction = xu.getValueFromNode(xmeSub);
			}
			else if (xmeSub.getNodeName().equals("TabTile"))
			{
				tabTile = xu.getValueFromNode(xmeSub);
			}
			else if (xmeSub.getNodeName().equals("TabActive"))
			{
				// new Boolean(text) is true only for "true" in any letter case; "yes", "1" or a
				// missing value give false.
				tabActive = (new Boolean(xu.getValueFromNode(xmeSub))).booleanValue();
			}
			else if (xmeSub.getNodeName().equals("ParameterAccessIdentifier"))
			{
				pai = xu.getValueFromNode(xmeSub);
			}
			else if (xmeSub.getNodeName().equals("Conditions"))
			{
				// The list starts empty and is filled by the helper, so a tab without Conditions
				// gets an empty list rather than null.
				ConditionParserHelper.processConditions(xmeSub, conditions);
			}
			else if (xmeSub.getNodeName().equals("Parameters"))
			{
				parameterBean = ParameterParserHelper.processParameters(xmeSub);
			}
		}

		ViewMaskTabControlBean tab = new ViewMaskTabControlBean();
		tab.setName(name);
		tab.setConditions(conditions);
		tab.setParameterBean(parameterBean);
		tab.setParameterAccessIdentifier(pai);

		tab.setTextKey(textKey);
		tab.setTabLoadAction(tabLoadAction);
		if (tabLoadAction != null)
		{
			// The class named by TabLoadAction is instantiated once here through its no-argument
			// constructor and must implement ViewMaskLoadActionInterface; ClassNotFoundException,
			// instantiation errors and ClassCastException propagate up to parseViewMaskController.
			tab.setTabLoadActionInterface((ViewMaskLoadActionInterface) Class.forName(tabLoadAction)
					.newInstance());
		}
		tab.setTabTile(tabTile);
		tab.setTabActive(tabActive);

		tabs.add(tab);
	}

	/**
	 * Returns the viewMaskControlBean
	 * 
	 * @return viewMaskControlBean
	 */
	public ViewMaskControlBean getViewMaskControlBean(String name)
	{
		return (ViewMaskControlBean) xmlController.getConfig("ViewMaskController", actualMandator,
			name, isStatic);
	}

	/**
	 * the PostTask
	 * 
	 */
	public void performPostTask()
	{
		// if parts of the ViewMaskController are configured in
		// other mandated
		int len = viewMaskControlBean.getBelongsToMasks().size();

		// Each name in BelongsToMasks is looked up for the current mandator, and names with no
		// saved mask are skipped.
		for (int i = 0; i < len; i++)
		{
			String belongMaskName = viewMaskControlBean.getBelongsToMasks().get(i).toString();
			ViewMaskControlBean viewMask = (ViewMaskControlBean) xmlController.getConfig(
				"ViewMaskController", actualMandator, belongMaskName, isStatic);

			if (viewMask != null)
			{
				// Re-reads this mask by its own name for the current mandator and compares that
				// bean's hash code with the bean parsed here before copying anything.
				ViewMaskControlBean viewMaskMand = (ViewMaskControlBean) xmlController.getConfig(
					"ViewMaskController", actualMandator, viewMaskControlBean.getName(), isStatic);
				// only the bean stored for the current mandator adds its tabs
				if (viewMaskMand != null
						&& viewMaskMand.hashCode() == viewMaskControlBean.hashCode())
				{
					// Tabs are appended to the list that the target bean's getTabs returns, after
					// the target's own tabs and in this mask's order.
					ArrayList tabs = viewMask.getTabs();
					ArrayList addTabs = viewMaskMand.getTabs();
					if (addTabs != null)
					{
						int lenTabs = addTabs.size();
						for (int j = 0; j < lenTabs; j++)
							tabs.add(addTabs.get(j));
					}
				}
			}
		}
	}
}
