/*
 * Reads a named option list from the metadata store, where the list is kept as three properties
 * under the list name: its values, its display texts paired with the values by position, and a
 * default value. setOptionListName must be called before any getter, and each getter reads the
 * properties again rather than caching them. On a MetaDbException the stack trace is printed and
 * the getter returns null.
 */
package valdator.roiwebui.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;

public class OptionListHelper {

	private SessionController sessionController = null;
	private MetaDb metaDb = null;
	
	private String optionListName = null; 
	
	/***************************************************************************
	 * <init> OptionListHelper
	 * 
	 * @param sessionController
	 */
	public OptionListHelper(SessionController sessionController) {
		this.sessionController = sessionController;
		try {
			// On failure only the stack trace is printed and metaDb stays null.
			this.metaDb = sessionController.getMetaDbInstance();
		} catch(MetaDbException e) {
			e.printStackTrace(System.err);
		}
	}

	/***************************************************************************
	 * get optionlist - entries are beans 
	 * @return
	 */
	public ArrayList getOptionList() {
		ArrayList optionList = null;
		try {
			// Paths are built from the list name, so a list named Status is read from
			// Status/ListValues, Status/ListTexts and Status/ListDefault.
			String[] listValues = metaDb.getSimplePropertyValue(optionListName + "/ListValues");
			String[] listTexts = metaDb.getSimplePropertyValue(optionListName + "/ListTexts");
			// Only the first element of the default property is used.
			String listDefault = metaDb.getSimplePropertyValue(optionListName + "/ListDefault")[0];
			optionList = new ArrayList();
			int len = listValues.length;
			for (int i = 0; i < len; i++) {
				ListInfoBean infoBean = new ListInfoBean();
				infoBean.setValue(listValues[i]);
				infoBean.setText(listTexts[i]);
				// With values A, B and C and default B, only the second bean gets selected set to
				// "true"; the others keep whatever the bean holds by default.
				if(listValues[i].equals(listDefault)) {
					infoBean.setSelected("true");
				}
				optionList.add(infoBean);
			}								
		} catch(MetaDbException e) {
			e.printStackTrace(System.err);
		}
		return optionList;
	}
	
	/***************************************************************************
	 * get default-value
	 * 
	 * @return
	 */
	public String getDefaultValue() {
		String defaultVal = null;
		try {
			defaultVal = metaDb.getSimplePropertyValue(optionListName + "/ListDefault")[0];
		} catch(MetaDbException e) {
			e.printStackTrace(System.err);
		}
		return defaultVal;
	}
	
	/***************************************************************************
	 * get text by value
	 * 
	 * @return
	 */
	public String getTextByValue(String value) {
		String text = null;
		try {
			String[] listValues = metaDb.getSimplePropertyValue(optionListName + "/ListValues");
			String[] listTexts = metaDb.getSimplePropertyValue(optionListName + "/ListTexts");
			int len = listValues.length;
			for (int i = 0; i < len; i++) {
				// The text at the index of the first matching value is returned, or null when no
				// value matches.
				if(listValues[i].equals(value)) {
					text = listTexts[i];
					break;
				}
			}								
		} catch(MetaDbException e) {
			e.printStackTrace(System.err);
		}
		return text;
	}
	
	/***************************************************************************
	 * get all values
	 * 
	 * @return
	 */
	public ArrayList getAllValues() {
		ArrayList allValues = null;
		try {
			String[] listValues = metaDb.getSimplePropertyValue(optionListName + "/ListValues");
			allValues = new ArrayList();
			int len = listValues.length;
			for (int i = 0; i < len; i++) {
				allValues.add(listValues[i]);
			}								
		} catch(MetaDbException e) {
			e.printStackTrace(System.err);
		}
		return allValues;
	}
		
	/***************************************************************************
	 * get optionListName
	 * 
	 * @return
	 */
	public String getOptionListName() {
		return optionListName;
	}
	
	/***************************************************************************
	 * set optionListName
	 * 
	 * @return
	 */
	public void setOptionListName(String optionListName) {
		this.optionListName = optionListName;
	}
	
}
