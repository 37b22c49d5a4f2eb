package valdator.commons.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class XMLUtilsTest {

	@Test
	void textStoredWithConvertedEntitiesInCDATAReadsBackUnchanged() throws Exception {
		XMLUtils xu = new XMLUtils();
		String text = "a<b & \"c\" \u00fc \u20ac ]]> &#65;";
		String xml = "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n<R><A DATATYPE=\"1\"><![CDATA["
				+ xu.convertEntities(text) + "]]></A><B/></R>";
		Document d = xu.parseXML(xml);
		Node a = d.getDocumentElement().getFirstChild();
		assertEquals(text, xu.getValueFromNodeParsed(a));
		assertEquals("1", xu.getNodeAttributes(a).get("DATATYPE"));
		assertNull(xu.getValueFromNode(a.getNextSibling()));
	}
}
