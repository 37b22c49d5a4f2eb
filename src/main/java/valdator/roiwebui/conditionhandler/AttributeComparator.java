package valdator.roiwebui.conditionhandler;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

import java.util.StringTokenizer;

/**
 * Comparator which compares the
 * attributes and extended attributes
 * of a roi object.
 * It uses an expression like this:
 * <code>ConditionType="AttributeContains",
 * Attribute="<<AttributeType>>",
 * ExtendedAttribute="<<ExtendedAttributeType>>",
 * Elements="<<,>>value1,value2", Delimiter=","</code>
 */
public class AttributeComparator implements ComparatorInterface {

    /**
     * This method uses the given 
     * expression string for searching in the 
     * various attributes of the given object.
     * @param globalObject The root object
     * @param folder The parent folder object
     * @param conditionBean The condition bean
     * @return <code>true</code> if the attribute value contains
     * one of the given elements
     * @throws Exception if some validation errors occured
     */
    public boolean compare(GlobalObjectClientBean globalObject, FolderObjectClientBean folder,
	    ConditionBean conditionBean) throws Exception {
	boolean isValid = false;

	// ConditionType must be set: it is dereferenced without a null check, so a bean without it
	// throws out of compare.
	String conditionType = (String) conditionBean.getParameterBean().getParameter("ConditionType");
	if (conditionType.equals("AttributeContains") && globalObject != null) {

	    String attrName = (String) conditionBean.getParameterBean().getParameter("Attribute");
	    String extAttrName = (String) conditionBean.getParameterBean().getParameter("ExtendedAttribute");
	    String elements = (String) conditionBean.getParameterBean().getParameter("Elements");
	    String delim = (String) conditionBean.getParameterBean().getParameter("Delimiter");

	    String attrValue = null;
	    // Attribute takes precedence, and ExtendedAttribute is read only when Attribute is absent.
	    // If neither yields a value, attrValue stays null and the result is false.
	    if (attrName != null) {
		AttributeValue av = globalObject.getAttribute(attrName);

		if (av != null)
		    attrValue = av.getString();
	    } else if (extAttrName != null) {
		AttributeValue av = globalObject.getExtendedAttribute(extAttrName);

		if (av != null)
		    attrValue = av.getString();
	    }

	    // Both sides are upper-cased, so this is a case-insensitive substring test: "Report"
	    // contains the element "port".
	    if (attrValue != null)
		attrValue = attrValue.toUpperCase();
	    // StringTokenizer skips empty tokens, so "a,,b" yields only "a" and "b". An empty element
	    // would otherwise match every value.
	    StringTokenizer st = new StringTokenizer(elements, delim);

	    if (attrValue != null)
		while (st.hasMoreElements()) {
		    String oneElement = st.nextElement().toString().toUpperCase();
		    if (attrValue.indexOf(oneElement) != -1) {
			isValid = true;
			break;
		    }
		}
	} else if (conditionType.equals("IsInFolder")) {
	    // folder conditions are never fulfilled
	    return false;
	}
	return isValid;
    }

}
