package valdator.roi.parser.common;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManagerBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an import document into a ParserObject, one parser object for each element below the
 * document element, in document order:
 * <ul>
 * <li>ClassObject: a ClassObject, its fields from child elements of the same names (Name,
 * SuperClass, ..., one Attribute element for each AttributeObject; Update names the class to
 * update);</li>
 * <li>UserManagerBean: a UserManagerBean, read by its own fillFromXml;</li>
 * <li>CopyObject: a CopyObjectBean (SourceObject, DestinationObject, Acl, Owner, Creator);</li>
 * <li>MetaDb: a MetaDbBean (WarmupMetaDb true|false);</li>
 * <li>ParseXmlService: a ParseXmlServiceObject with its Server elements (Url, UserName, PassWord,
 * TransactionTimeout) and Job elements (the markup inside a Job is one job);</li>
 * <li>any other element: a RoiXMLObject named after the element (the class of the object to
 * create or update), its child elements as RoiXMLObjectAttributes, nested alike.</li>
 * </ul>
 * Element and attribute values are trimmed, except text given as CDATA. Attribute names of the
 * XML are upper-cased: RefType="Path" is found under "REFTYPE".
 */
public class RoiXMLParser {

	private SessionController sessionController = null;
	private Document document = null;

	public RoiXMLParser(SessionController sessionController) {
		this.sessionController = sessionController;
	}

	/**
	 * Reads the document from the file at this path.
	 */
	public void setDocument(String path) throws Exception {
		setDocument(new File(path));
	}

	public void setDocument(File file) throws Exception {
		InputStream is = new FileInputStream(file);
		try {
			setDocument(is);
		} finally {
			is.close();
		}
	}

	/**
	 * The stream is read to its end; its encoding is the one the XML declaration names.
	 */
	public void setDocument(InputStream is) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// no DOCTYPE, so no external entities are resolved
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		document = db.parse(is);
	}

	public ParserObject parse() throws Exception {
		if (document == null) {
			throw new Exception("RoiXMLParser: no document set");
		}
		ParserObject po = new ParserObject();
		Element root = document.getDocumentElement();
		NodeList nodes = root.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			Element element = (Element) node;
			String name = element.getNodeName();
			if (name.equalsIgnoreCase("ClassObject")) {
				po.setNewParserObject(parseClassObject(element));
			} else if (name.equalsIgnoreCase("UserManagerBean")) {
				UserManagerBean userManagerBean = new UserManagerBean();
				userManagerBean.fillFromXml(toXml(element));
				po.setNewParserObject(userManagerBean);
			} else if (name.equalsIgnoreCase("CopyObject")) {
				po.setNewParserObject(parseCopyObject(element));
			} else if (name.equalsIgnoreCase("MetaDb")) {
				MetaDbBean metaDbBean = new MetaDbBean();
				metaDbBean.setWarmupMetaDb(getBoolean(getChildValue(element, "WarmupMetaDb"), false));
				po.setNewParserObject(metaDbBean);
			} else if (name.equalsIgnoreCase("ParseXmlService")) {
				po.setNewParserObject(parseXmlService(element));
			} else {
				po.setNewParserObject(parseRoiXMLObject(element));
			}
		}
		return po;
	}

	/**
	 * As parse(); then each object's own attribute whose upper-cased name is a key of
	 * replaceAttributes (a template's <Name> under "NAME") gets the value given there.
	 */
	public ParserObject parse(Hashtable replaceAttributes) throws Exception {
		ParserObject po = parse();
		for (int i = 0; i < po.size(); i++) {
			if (po.getParserObject(i) instanceof RoiXMLObject) {
				Vector atts = ((RoiXMLObject) po.getParserObject(i)).getRoiXMLObjectAttribute();
				for (int j = 0; j < atts.size(); j++) {
					RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) atts.elementAt(j);
					if (replaceAttributes.containsKey(rxoa.getName().toUpperCase())) {
						rxoa.setValue((String) replaceAttributes.get(rxoa.getName().toUpperCase()));
					}
				}
			}
		}
		return po;
	}

	private RoiXMLObject parseRoiXMLObject(Element element) throws Exception {
		RoiXMLObject rxo = new RoiXMLObject();
		rxo.setName(element.getNodeName());
		rxo.setValue(getValue(element));
		rxo.setAttribute(getAttributes(element));
		rxo.setRoiXMLObjectAttribute(getChildAttributes(element));
		return rxo;
	}

	private Vector getChildAttributes(Element element) throws Exception {
		Vector v = new Vector();
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element) node;
			RoiXMLObjectAttribute rxoa = new RoiXMLObjectAttribute();
			rxoa.setName(child.getNodeName());
			rxoa.setValue(getValue(child));
			rxoa.setAttribute(getAttributes(child));
			rxoa.setRoiXMLObjectAttribute(getChildAttributes(child));
			v.addElement(rxoa);
		}
		return v;
	}

	private Hashtable getAttributes(Element element) {
		Hashtable h = new Hashtable();
		NamedNodeMap attributes = element.getAttributes();
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			Node att = attributes.item(i);
			h.put(att.getNodeName().toUpperCase(), att.getNodeValue());
		}
		return h;
	}

	/**
	 * The text of the element: CDATA as it stands, other text trimmed; null for an element that
	 * holds only child elements (and blanks between them).
	 */
	private String getValue(Element element) {
		StringBuffer sb = new StringBuffer();
		boolean cdata = false;
		boolean children = false;
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
				cdata = true;
				sb.append(node.getNodeValue());
			} else if (node.getNodeType() == Node.TEXT_NODE) {
				sb.append(node.getNodeValue());
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				children = true;
			}
		}
		String value = sb.toString();
		if (cdata) return value;
		value = value.trim();
		if (children && value.length() == 0) return null;
		return value;
	}

	private Element getChild(Element element, String name) {
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(name)) {
				return (Element) node;
			}
		}
		return null;
	}

	private String getChildValue(Element element, String name) {
		Element child = getChild(element, name);
		return (child == null) ? null : getValue(child);
	}

	private boolean getBoolean(String value, boolean defaultValue) {
		return (value == null) ? defaultValue : value.equalsIgnoreCase("true");
	}

	private ClassObject parseClassObject(Element element) throws Exception {
		ClassObject co = new ClassObject();
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element) node;
			String name = child.getNodeName();
			String value = getValue(child);
			if (name.equalsIgnoreCase("Attribute")) {
				co.getAttributes().addElement(parseAttributeObject(child));
			} else if (name.equalsIgnoreCase("Update")) {
				co.setUpdate(true);
				co.setUpdateClassName(value);
			} else if (name.equalsIgnoreCase("ClassObjectID")) {
				co.setClassObjectID(new Long(value));
			} else if (name.equalsIgnoreCase("AttributeOffsetID")) {
				co.setAttributeOffsetID(new Long(value));
			} else if (name.equalsIgnoreCase("PackageOffset")) {
				co.setPackageOffset(value);
			} else if (name.equalsIgnoreCase("Name")) {
				co.setName(value);
			} else if (name.equalsIgnoreCase("SuperClass")) {
				co.setSuperClass(value);
			} else if (name.equalsIgnoreCase("Description")) {
				co.setDescription(value);
			} else if (name.equalsIgnoreCase("JndiNameHome")) {
				co.setJndiNameHome(value);
			} else if (name.equalsIgnoreCase("JndiNameEJB")) {
				co.setJndiNameEJB(value);
			} else if (name.equalsIgnoreCase("EJBHomeClass")) {
				co.setEJBHomeClass(value);
			} else if (name.equalsIgnoreCase("ClientBeanClass")) {
				co.setClientBeanClass(value);
			} else if (name.equalsIgnoreCase("JndiNameEntityHome")) {
				co.setJndiNameEntityHome(value);
			} else if (name.equalsIgnoreCase("SelectorClassPath")) {
				co.setSelectorClassPath(value);
			} else if (name.equalsIgnoreCase("CallBackClassPath")) {
				co.setCallBackClassPath(value);
			} else if (name.equalsIgnoreCase("DataBaseObjectName")) {
				co.setDataBaseObjectName(value);
			} else if (name.equalsIgnoreCase("ClassAcl")) {
				co.setClassAcl(value);
			} else if (name.equalsIgnoreCase("Abstract")) {
				co.setAbstract(getBoolean(value, false));
			} else if (name.equalsIgnoreCase("Final")) {
				co.setFinal(getBoolean(value, false));
			} else if (name.equalsIgnoreCase("Partitioned")) {
				co.setPartitioned(getBoolean(value, false));
			} else if (name.equalsIgnoreCase("UniqueName")) {
				co.setUniqueName(value);
			} else {
				throw new Exception("Tag not supported in <ClassObject> '" + name + "'");
			}
		}
		return co;
	}

	private AttributeObject parseAttributeObject(Element element) throws Exception {
		AttributeObject ao = new AttributeObject();
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			String name = node.getNodeName();
			String value = getValue((Element) node);
			if (name.equalsIgnoreCase("Name")) {
				ao.setName(value);
			} else if (name.equalsIgnoreCase("Active")) {
				ao.setActive(getBoolean(value, true));
			} else if (name.equalsIgnoreCase("Description")) {
				ao.setDescription(value);
			} else if (name.equalsIgnoreCase("DataType")) {
				ao.setDataType(value);
			} else if (name.equalsIgnoreCase("DataLength")) {
				ao.setDataLength(Integer.parseInt(value));
			} else if (name.equalsIgnoreCase("DataScale")) {
				ao.setDataScale(Integer.parseInt(value));
			} else if (name.equalsIgnoreCase("IsUnique")) {
				ao.setIsUnique(getBoolean(value, false));
			} else if (name.equalsIgnoreCase("UniqueDataBaseObjects")) {
				ao.setUniqueDataBaseObjects(value);
			} else if (name.equalsIgnoreCase("Required")) {
				ao.setRequired(getBoolean(value, false));
			} else if (name.equalsIgnoreCase("Indexed")) {
				ao.setIndexed(getBoolean(value, false));
			} else if (name.equalsIgnoreCase("IndexedDataBaseObjects")) {
				ao.setIndexedDataBaseObjects(value);
			} else if (name.equalsIgnoreCase("Setable")) {
				ao.setSetable(getBoolean(value, true));
			} else if (name.equalsIgnoreCase("Updateable")) {
				ao.setUpdateable(getBoolean(value, true));
			} else if (name.equalsIgnoreCase("DataBaseObjectName")) {
				ao.setDataBaseObjectName(value);
			} else {
				throw new Exception("Tag not supported in <Attribute> '" + name + "'");
			}
		}
		return ao;
	}

	private CopyObjectBean parseCopyObject(Element element) {
		CopyObjectBean cob = new CopyObjectBean();
		cob.setSourceObject(getChildValue(element, "SourceObject"));
		cob.setDestinationObject(getChildValue(element, "DestinationObject"));
		cob.setAcl(getChildValue(element, "Acl"));
		cob.setOwner(getChildValue(element, "Owner"));
		cob.setCreator(getChildValue(element, "Creator"));
		return cob;
	}

	private ParseXmlServiceObject parseXmlService(Element element) throws Exception {
		ParseXmlServiceObject pxso = new ParseXmlServiceObject();
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element) node;
			if (child.getNodeName().equalsIgnoreCase("Server")) {
				ParseXmlServerBean server = new ParseXmlServerBean();
				server.setUrl(getChildValue(child, "Url"));
				server.setUsername(getChildValue(child, "UserName"));
				server.setPassword(getChildValue(child, "PassWord"));
				String timeout = getChildValue(child, "TransactionTimeout");
				if (timeout != null) {
					server.setTransactionTimeout(Long.parseLong(timeout));
				}
				pxso.addServers(server);
			} else if (child.getNodeName().equalsIgnoreCase("Job")) {
				pxso.addJobs(getInnerXml(child));
			}
		}
		return pxso;
	}

	/**
	 * The child elements of the element as markup, without an XML declaration; the text of the
	 * element if it has no child elements (a job given as CDATA).
	 */
	private String getInnerXml(Element element) throws Exception {
		StringBuffer sb = new StringBuffer();
		boolean children = false;
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				children = true;
				sb.append(toXml(node));
			}
		}
		return children ? sb.toString() : getValue(element);
	}

	private String toXml(Node node) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter sw = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(sw));
		return sw.toString();
	}
}
