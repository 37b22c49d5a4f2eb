/*
 * Parses one quick-search entry from an XML node into a QuickSearchControlBean, saves it in the
 * XmlController under the entry's Name, and later returns all saved entries for the request's
 * mandator. configure must be called with a request whose session controller has a logged-in user,
 * because it reads that user's name before parsing starts. The bean takes name, text key, search
 * option, parameter access identifier and sort order from child elements of those names; children
 * with other names are ignored. Readers use the request constructor, which keys lookups by the
 * locale variant rather than by the mandatorIdent given at save time.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.pagecontrol.beans.QuickSearchControlBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QuickSearchControllerConfigurator implements XmlConfiguratorInterface
{
	private String userName = null;

	private SessionController sessionController = null;

	private StringUtils stringUtils = new StringUtils();
	
	private XmlController xmlController = null;

	private String mandatorIdent = null;

	private WebContext webContext = null;

	/**
	 * Locale variant of the request, or empty when it is null; stays null when the request has no
	 * locale.
	 */
	private String actualMandator = null;

	private boolean isStatic = false;

	public QuickSearchControllerConfigurator()
	{
	}

	public QuickSearchControllerConfigurator(HttpServletRequest request)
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
		// Runs before parsing, so a failure here propagates out of configure and the entry is not
		// saved.
		userName = sessionController.getLoginUser().getName();

		this.xmlController = xmlController;

		parseQuickSearch(xmlDoc, request);
	}

	/**
	 * Parse the QuickSearch
	 * 
	 * @param subNode
	 */
	private void parseQuickSearch(Node subNode, HttpServletRequest request)
	{
		try
		{
			XMLUtils xu = new XMLUtils();
			QuickSearchControlBean quickSearchControlBean = new QuickSearchControlBean();
			RoiWebUIHelper roiWebUIHelper = new RoiWebUIHelper();

			String name = null;
			String textKey = null;
			String searchOption = null;
			String parameterAccessIdentifier = null;
			Integer sortOrder = null;

			NodeList nodeList = subNode.getChildNodes();
			int len = nodeList.getLength();
			// Direct children only; a repeated element overwrites the earlier value, so the last
			// one wins.
			for (int i = 0; i < len; i++)
			{
				Node xmeSub = nodeList.item(i);
				if (xmeSub.getNodeName().equals("Name"))
				{
					name = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("ParameterAccessIdentifier"))
				{
					parameterAccessIdentifier = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("TextKey"))
				{
					textKey = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("SearchOption"))
				{
					searchOption = xu.getValueFromNode(xmeSub);
				}
				else if (xmeSub.getNodeName().equals("SortOrder"))
				{
					// SortOrder must be a decimal integer: "10" gives 10, while non-numeric or
					// missing text throws NumberFormatException, which the catch below takes, so
					// the whole entry is then not saved.
					sortOrder = new Integer(xu.getValueFromNode(xmeSub));
				}
			}

			// Elements that were absent leave their field null; SortOrder in particular stays null
			// rather than zero.
			quickSearchControlBean.setName(name);
			quickSearchControlBean.setTextKey(textKey);
			quickSearchControlBean.setParameterAccessIdentifier(parameterAccessIdentifier);
			quickSearchControlBean.setSortOrder(sortOrder);
			quickSearchControlBean.setSearchOption(searchOption);

			xmlController.saveConfig("QuickSearchController", mandatorIdent, name,
					quickSearchControlBean, isStatic);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Extracts the Values from the commaseparated String
	 * 
	 * @param s
	 * @return ArrayList
	 */
	private ArrayList getArrayList(String s)
	{
		StringTokenizer st;
		ArrayList aList = null;

		// Returns null, not an empty list, for a null string or one with no tokens;
		// StringTokenizer skips empty fields but keeps spaces, so "a, b,,c" yields a, " b" and c.
		if (s != null)
		{
			st = new StringTokenizer(s, ",");
			int actionsLen = st.countTokens();
			if (actionsLen > 0)
			{
				aList = new ArrayList();
				for (int j = 0; j < actionsLen; j++)
				{
					aList.add(st.nextToken());
				}
			}
		}
		return aList;
	}

	/**
	 * Returns the quickSearchControlBeans
	 * 
	 * @return hash
	 */
	public Hashtable getQuickSearchControlBeans()
	{
		// Needs xmlController and actualMandator from the request constructor; the no-arg
		// constructor leaves both null.
		return xmlController.getConfig("QuickSearchController", actualMandator, isStatic);
	}

	/**
	 * Implementation of the XmlContollerConfigurator does nothing
	 * 
	 */
	public void performPostTask()
	{
	}
}
