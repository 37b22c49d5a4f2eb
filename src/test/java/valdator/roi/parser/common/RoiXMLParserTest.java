package valdator.roi.parser.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class RoiXMLParserTest {

	private static ParserObject parse(String xml) throws Exception {
		RoiXMLParser parser = new RoiXMLParser(null);
		parser.setDocument(new ByteArrayInputStream(xml.getBytes("ISO-8859-1")));
		return parser.parse();
	}

	@Test
	void elementsBecomeParserObjectsInDocumentOrder() throws Exception {
		ParserObject po = parse("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ObjectList>\n"
				+ "  <FolderObject SavePoint=\"f1\">\n"
				+ "    <Update> /a/b </Update>\n"
				+ "    <Acl RefType=\"Name\" DoNotSetIfNotExists=\"true\">Private</Acl>\n"
				+ "    <Content><![CDATA[  two  words ]]></Content>\n"
				+ "    <Members><Ref>u1</Ref></Members>\n"
				+ "  </FolderObject>\n"
				+ "  <CopyObject><SourceObject>/a</SourceObject><DestinationObject>/b</DestinationObject></CopyObject>\n"
				+ "  <ClassObject><Name>Invoice</Name><SuperClass>FileObject</SuperClass>\n"
				+ "    <Attribute><Name>Amount</Name><DataType>LONG</DataType><Required>true</Required></Attribute>\n"
				+ "  </ClassObject>\n"
				+ "</ObjectList>\n");
		assertEquals(3, po.size());

		RoiXMLObject folder = (RoiXMLObject) po.getParserObject(0);
		assertEquals("FolderObject", folder.getName());
		assertEquals("f1", folder.getAttribute("SAVEPOINT"));
		Vector atts = folder.getRoiXMLObjectAttribute();
		assertEquals(4, atts.size());
		RoiXMLObjectAttribute update = (RoiXMLObjectAttribute) atts.get(0);
		assertEquals("Update", update.getName());
		assertEquals("/a/b", update.getValue());
		RoiXMLObjectAttribute acl = (RoiXMLObjectAttribute) atts.get(1);
		assertEquals("Name", acl.getAttribute().get("REFTYPE"));
		assertEquals("true", acl.getAttribute().get("DONOTSETIFNOTEXISTS"));
		assertEquals("  two  words ", ((RoiXMLObjectAttribute) atts.get(2)).getValue());
		RoiXMLObjectAttribute ref = (RoiXMLObjectAttribute) ((RoiXMLObjectAttribute) atts.get(3)).getRoiXMLObjectAttribute().get(0);
		assertEquals("u1", ref.getValue());

		CopyObjectBean copy = (CopyObjectBean) po.getParserObject(1);
		assertEquals("/a", copy.getSourceObject());
		assertEquals("/b", copy.getDestinationObject());

		ClassObject co = (ClassObject) po.getParserObject(2);
		assertEquals("Invoice", co.getName());
		assertFalse(co.getUpdate());
		AttributeObject ao = (AttributeObject) co.getAttributes().get(0);
		assertEquals("Amount", ao.getName());
		assertTrue(ao.getRequired());
	}

	@Test
	void aTemplateGetsTheNameGivenForTheNewObject() throws Exception {
		RoiXMLParser parser = new RoiXMLParser(null);
		parser.setDocument(new ByteArrayInputStream("<ObjectList><FileObject><Name>Template</Name><Members><Name>m</Name></Members></FileObject></ObjectList>".getBytes("ISO-8859-1")));
		java.util.Hashtable replace = new java.util.Hashtable();
		replace.put("NAME", "Offer.xml");
		Vector atts = ((RoiXMLObject) parser.parse(replace).getParserObject(0)).getRoiXMLObjectAttribute();
		assertEquals("Offer.xml", ((RoiXMLObjectAttribute) atts.get(0)).getValue());
		assertEquals("m", ((RoiXMLObjectAttribute) ((RoiXMLObjectAttribute) atts.get(1)).getRoiXMLObjectAttribute().get(0)).getValue());
	}

	@Test
	void theMarkupInsideAJobIsSentAsOneJob() throws Exception {
		ParserObject po = parse("<ObjectList><ParseXmlService>"
				+ "<Server><Url>http://localhost:8080/dynawebservices/call</Url><UserName>admin</UserName>"
				+ "<TransactionTimeout>60</TransactionTimeout></Server>"
				+ "<Job><ObjectList><FolderObject><Name>x</Name></FolderObject></ObjectList></Job>"
				+ "</ParseXmlService></ObjectList>");
		ParseXmlServiceObject service = (ParseXmlServiceObject) po.getParserObject(0);
		ParseXmlServerBean server = (ParseXmlServerBean) service.getServers().get(0);
		assertEquals("admin", server.getUsername());
		assertEquals(60, server.getTransactionTimeout());
		assertEquals("<ObjectList><FolderObject><Name>x</Name></FolderObject></ObjectList>", service.getJobs().get(0));
	}
}
