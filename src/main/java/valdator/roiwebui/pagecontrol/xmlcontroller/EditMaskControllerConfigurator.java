/*
 * Parses an edit-mask definition into an EditMaskControlBean holding tabs, parameters, navigation
 * flags and transport variables, and saves it with the XmlController under the mask's Name. While
 * parsing, each tab's load and save action class names are instantiated by reflection. If the mask
 * lists masks it belongs to, the instance registers itself as a post task. performPostTask then
 * reads those target masks back and appends this mask's tabs to them. The parsed bean is kept in a
 * field so the post task can reach it.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.pagecontrol.beans.EditMaskControlBean;
import valdator.roiwebui.pagecontrol.beans.EditMaskTabControlBean;
import valdator.roiwebui.pagecontrol.beans.ParameterBean;
import valdator.roiwebui.pagecontrol.common.ConditionParserHelper;
import valdator.roiwebui.pagecontrol.common.MaskParserHelper;
import valdator.roiwebui.pagecontrol.common.ParameterParserHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EditMaskControllerConfigurator implements XmlConfiguratorInterface {

	private String userName = null;
	private SessionController sessionController = null;
	private StringUtils stringUtils = new StringUtils();
	private String mandatorIdent = null;
	private WebContext webContext = null;
	private XmlController xmlController = null;
	private String actualMandator = null;
	/**
	 * Holds the bean from the most recent parse, and performPostTask reads it. An instance should
	 * therefore parse only one mask before its post task runs.
	 */
	private EditMaskControlBean editMaskControlBean = null;
	private boolean isStatic = false;

	public EditMaskControllerConfigurator(){
	}

	/**
	 * Builds an instance ready for lookups: the mandator is the request locale's variant, or null
	 * when there is no locale.
	 */
	public EditMaskControllerConfigurator(HttpServletRequest request) {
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
	 * Also sets actualMandator from the locale, which performPostTask needs because it reads masks
	 * back under actualMandator rather than mandatorIdent.
	 */
	public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest request, String mandatorIdent, boolean isStatic) throws Exception {
		this.isStatic = isStatic;
		this.webContext = WebContext.getInstance(request);
		if(webContext.getLocale()!=null) {
			actualMandator = webContext.getLocale().getVariant();
			if(actualMandator==null)
				actualMandator="";
		}
		this.mandatorIdent = mandatorIdent;
		this.xmlController = xmlController;
		parseEditMaskController(xmlDoc);
	}

	private void parseEditMaskController(Node subNode) throws Exception {
		// Any exception, including a failed tab action class load, is printed to standard error
		// and swallowed. configure then returns normally, but the mask is neither saved nor
		// registered as a post task.
		try {
			XMLUtils xu = new XMLUtils();
			editMaskControlBean = new EditMaskControlBean();
			String name = null;
			ArrayList tabs = new ArrayList();
			String mainTile = null;
			ArrayList belongsToMasks = new ArrayList();
			String buttonTile = null;
			NodeList nodeList = null;
			Node xmeSub = null;
			int len = 0;
			// Transacted defaults to true when the tag is absent. Boolean(String) yields true only
			// for "true" in any case, so values such as "yes" or "1" turn it off.
			boolean transacted=true;

			nodeList = subNode.getChildNodes();
			len = nodeList.getLength();

			for(int i=0;i<len;i++) {
				xmeSub = nodeList.item(i);
				if(xmeSub.getNodeName().equals("Transacted")) { //$NON-NLS-1$
					transacted = (new Boolean(xu.getValueFromNode(xmeSub))).booleanValue();
				}
				else if(xmeSub.getNodeName().equals("Name")) { //$NON-NLS-1$
					name = xu.getValueFromNode(xmeSub);
				}
				else if(xmeSub.getNodeName().equals("Tabs")) { //$NON-NLS-1$
					parseTabs(xmeSub,tabs);
				}
				else if(xmeSub.getNodeName().equals("BelongsToMasks")) { //$NON-NLS-1$
					MaskParserHelper.processBelongsToMask(xmeSub,belongsToMasks);
				}
				else if(xmeSub.getNodeName().equals("MainTile")) { //$NON-NLS-1$
					mainTile = xu.getValueFromNode(xmeSub);
				}
				else if(xmeSub.getNodeName().equals("ButtonTile")) { //$NON-NLS-1$
					buttonTile = xu.getValueFromNode(xmeSub);
				}
				else if(xmeSub.getNodeName().equals("CloseTabProgram")) { //$NON-NLS-1$
					editMaskControlBean.setCloseTabProgram(xu.getValueFromNode(xmeSub));
				}
				else if(xmeSub.getNodeName().equals("Parameters")) { //$NON-NLS-1$
					Hashtable parameters = new Hashtable();
					parseParameters(xmeSub,parameters);
					editMaskControlBean.setParameters(parameters);
				}
				else if(xmeSub.getNodeName().equals("HasNext")) { //$NON-NLS-1$
					editMaskControlBean.setHasNext(xu.getValueFromNode(xmeSub));
				}
				else if(xmeSub.getNodeName().equals("HasPrevious")) { //$NON-NLS-1$
					editMaskControlBean.setHasPrevious(xu.getValueFromNode(xmeSub));
				}
				else if(xmeSub.getNodeName().equals("HasSave")) { //$NON-NLS-1$
					editMaskControlBean.setHasSave(xu.getValueFromNode(xmeSub));
				}
				else if(xmeSub.getNodeName().equals("TransportVariables")) { //$NON-NLS-1$
					editMaskControlBean.setTransportVariables(parseTransportVariables(xmeSub));
				}
			}

			// Scalar fields are set after the loop, so for a repeated tag only the last value
			// reaches the bean. Tabs accumulate across repeated Tabs elements because parseTabs
			// appends to the same list.
			editMaskControlBean.setTransacted(transacted);
			editMaskControlBean.setName(name);
			editMaskControlBean.setMainTile(mainTile);
			editMaskControlBean.setButtonTile(buttonTile);
			editMaskControlBean.setTabs(tabs);
			editMaskControlBean.setBelongsToMasks(belongsToMasks);
			// Only masks that name a parent get a post task; any other mask is complete once
			// saved.
			if(belongsToMasks!=null && belongsToMasks.size()>0)
				xmlController.addToPostTasks(this);
			xmlController.saveConfig("EditMaskController",mandatorIdent,name,editMaskControlBean,isStatic); //$NON-NLS-1$
		}
		catch(Exception ex) {
			ex.printStackTrace(System.err);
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
	 * Collects the text of each Name child in document order, keeping duplicates and ignoring
	 * other children.
	 */
	private Vector parseTransportVariables(Node subNode) {
		Vector v = new Vector();
		XMLUtils xu = new XMLUtils();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;
		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("Name")) {
				v.addElement(xu.getValueFromNode(xmeSub));
			}
		}
		return v;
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



	private void parseTabs(Node subNode, ArrayList tabs) throws Exception{
		XMLUtils xu = new XMLUtils();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;
		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("Tab")) { //$NON-NLS-1$
				parseTab(xmeSub,tabs);
			}
		}
	}

	/**
	 * Defaults when a child is absent: tabActive is false unless the value is "true" (any case),
	 * conditions is an empty list, and parameterBean stays null.
	 */
	private void parseTab(Node subNode, ArrayList tabs) throws Exception {
		XMLUtils xu = new XMLUtils();
		NodeList nodeList = null;
		Node xmeSub = null;
		int len = 0;
		String textKey = null;
		String tabLoadAction = null;
		String tabSaveAction = null;
		String tabTile = null;
		boolean tabActive = false;
		String pai = null;

		ArrayList conditions = new ArrayList();
		ParameterBean parameterBean = null;
		String name = null;

		nodeList = subNode.getChildNodes();
		len = nodeList.getLength();
		for(int i=0;i<len;i++) {
			xmeSub = nodeList.item(i);
			if(xmeSub.getNodeName().equals("TextKey")) { //$NON-NLS-1$
				textKey = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("TabLoadAction")) { //$NON-NLS-1$
				tabLoadAction = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("Name")) { //$NON-NLS-1$
				name = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("TabSaveAction")) { //$NON-NLS-1$
				tabSaveAction = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("TabTile")) { //$NON-NLS-1$
				tabTile = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("TabActive")) { //$NON-NLS-1$
				tabActive = (new Boolean(xu.getValueFromNode(xmeSub))).booleanValue();
			}
			else if(xmeSub.getNodeName().equals("ParameterAccessIdentifier")) { //$NON-NLS-1$
				pai = xu.getValueFromNode(xmeSub);
			}
			else if(xmeSub.getNodeName().equals("Conditions")) { //$NON-NLS-1$
				ConditionParserHelper.processConditions(xmeSub,conditions);
			}
			else if(xmeSub.getNodeName().equals("Parameters")) { //$NON-NLS-1$
				parameterBean = ParameterParserHelper.processParameters(xmeSub);
			}
		}

		EditMaskTabControlBean tab = new EditMaskTabControlBean();
		tab.setConditions(conditions);
		tab.setParameterBean(parameterBean);
		tab.setName(name);
		tab.setTextKey(textKey);
		tab.setParameterAccessIdentifier(pai);
		tab.setTabLoadAction(tabLoadAction);
		// The class named by TabLoadAction must be loadable, have an accessible no-arg constructor
		// and implement EditMaskLoadActionInterface. Otherwise the exception propagates and ends
		// the parse of the whole mask.
		if(tabLoadAction!=null) {
			tab.setTabLoadActionInterface(
			(EditMaskLoadActionInterface) Class.forName(
							tabLoadAction).newInstance());
		}
		tab.setTabSaveAction(tabSaveAction);
		// The same requirements apply to the save action, checked against
		// EditMaskSaveActionInterface.
		if(tabSaveAction!=null) {
			tab.setTabSaveActionInterface(
			(EditMaskSaveActionInterface) Class.forName(
							tabSaveAction).newInstance());
		}
		tab.setTabTile(tabTile);
		tab.setTabActive(tabActive);
		tabs.add(tab);
	}

	/**
	 * Looks the mask up by its exact name under the request's mandator.
	 */
	public EditMaskControlBean getEditMaskControlBean(String name) {
		return (EditMaskControlBean) xmlController.getConfig("EditMaskController",actualMandator,name,isStatic);
	}

	// appends the tabs of this mask to each mask it belongs to
	public void performPostTask() {
		// Example: mask "Detail" lists "Main" in BelongsToMasks. The loop fetches "Main",
		// re-fetches "Detail", and appends Detail's tabs to the end of Main's tab list. Targets
		// not found under actualMandator are skipped.
		int len = editMaskControlBean.getBelongsToMasks().size();
		ArrayList tabs = null;
		ArrayList addTabs = null;
		EditMaskControlBean editMask = null;
		for(int i=0;i<len;i++) {
			String belongMaskName = editMaskControlBean.getBelongsToMasks().get(i).toString();
			editMask = (EditMaskControlBean) xmlController.getConfig("EditMaskController",actualMandator,belongMaskName,isStatic); //$NON-NLS-1$
			if(editMask!=null) {
				// Re-reads this mask's own entry and compares hash codes with the parsed bean.
				// Tabs are appended only while the stored entry matches, so if another definition
				// under the same name replaced it, nothing is appended.
				EditMaskControlBean editMaskMand = (EditMaskControlBean) xmlController.getConfig("EditMaskController",actualMandator,editMaskControlBean.getName(),isStatic); //$NON-NLS-1$
				if(editMaskMand!=null && editMaskMand.hashCode()==editMaskControlBean.hashCode()) {
					tabs = editMask.getTabs();
					addTabs = editMaskMand.getTabs();
					if(addTabs!=null) {
						int lenTabs = addTabs.size();
						for(int j=0;j<lenTabs;j++) {
							// The same tab objects are added by reference, and nothing guards
							// against repetition, so a second call appends them again.
							tabs.add(addTabs.get(j));
						}
					}
				}
			}
		}
	}

}
