package valdator.roiwebui.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roiwebui.conditionhandler.AttributeComparator;
import valdator.roiwebui.pagecontrol.common.ConditionParserHelper;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ConditionHelperTest {

	private static GlobalObjectClientBean objectWithName(final String name) {
		return new GlobalObjectClientBean() {
			public AttributeValue getAttribute(String attribute) throws Exception {
				return attribute.equals("NAME") ? AttributeValue.newAttributeValueObject(name) : null;
			}
		};
	}

	@Test
	void aMaskConditionHoldsWhenAnyConditionMatchesTheObject() throws Exception {
		String xml = "<Conditions>"
				+ "<Condition><ConditionHandler>" + AttributeComparator.class.getName() + "</ConditionHandler>"
				+ "<Parameters><Parameter><Name>ConditionType</Name><Value>IsInFolder</Value></Parameter></Parameters></Condition>"
				+ "<Condition><ConditionHandler>" + AttributeComparator.class.getName() + "</ConditionHandler>"
				+ "<Parameters><Parameter><Name>ConditionType</Name><Value>AttributeContains</Value></Parameter>"
				+ "<Parameter><Name>Attribute</Name><Value>NAME</Value></Parameter>"
				+ "<Parameter><Name>Elements</Name><Value>invoice;offer</Value></Parameter>"
				+ "<Parameter><Name>Delimiter</Name><Value>;</Value></Parameter></Parameters></Condition>"
				+ "</Conditions>";
		ArrayList conditions = new ArrayList();
		ConditionParserHelper.processConditions(new XMLUtils().parseXML(xml).getDocumentElement(), conditions);

		assertTrue(ConditionHelper.checkCondition(conditions, objectWithName("Offer 2023.pdf"), null));
		assertFalse(ConditionHelper.checkCondition(conditions, objectWithName("letter.doc"), null));
		assertTrue(ConditionHelper.checkCondition(new ArrayList(), objectWithName("letter.doc"), null));
	}
}
