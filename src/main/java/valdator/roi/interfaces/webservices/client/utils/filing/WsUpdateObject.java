/*
 * Builds an XML update request for one object and sends it through the inherited XML-parsing
 * service call. setObject must come before doWs, because the object's class name opens and closes
 * the element. addAttribute fills a table whose entries become child tags. doWs stores the
 * finished XML with setXml, then calls doParsXMLService with the transaction id and returns its
 * response.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsXmlParserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class WsUpdateObject extends WsXmlParserUtils {

	/**
	 * Maps attribute name to value. Only String, ObjectLookupBean and Date values produce a tag,
	 * and Hashtable key order is not fixed, so the order of child tags may vary.
	 */
	private Hashtable attribute = new Hashtable();

	private ObjectLookupBean object = null;

	public WsUpdateObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	public ParseXMLResponseBean doWs() throws Exception {
		ParseXMLResponseBean parseXMLResponseBean;

		StringBuffer sb = new StringBuffer();

		// -> Create XML
		sb.append("<ObjectList>\n");

		sb.append("<" + object.getClassName() + ">\n");

		// The object's own lookup tag, named Update, is written first, ahead of every attribute
		// tag.
		sb.append(this.createTagFromObjectLookupBean(object, "Update"));

		// Adding attributes
		Enumeration en = attribute.keys();
		while (en.hasMoreElements()) {
			String attr = (String) en.nextElement();
			Object o = attribute.get(attr);
			if (o instanceof String) {
				sb.append("<" + attr + ">" + (String) o + "</" + attr + ">\n");
			} else if (o instanceof ObjectLookupBean) {
				sb.append(this.createTagFromObjectLookupBean((ObjectLookupBean) o, attr));
			} else if (o instanceof Date) {
				// The pattern gives a four-digit year, then two-digit month, day, 24-hour hour,
				// minute and second with no separators, and the same pattern is named in the
				// Format attribute.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

				sb.append("<" + attr + " Format=\"" + "yyyyMMddHHmmss" + "\">" //$NON-NLS-1$ //$NON-NLS-2$
						+ sdf.format((Date) o) + "</" + attr + ">\n");
			}
		}

		sb.append("</" + object.getClassName() + ">\n");

		sb.append("</ObjectList>\n");
		// <- Create XML

		setXml(sb.toString());

		parseXMLResponseBean = this.doParsXMLService(this.getTransactionId());

		return parseXMLResponseBean;
	}

	public void setObject(ObjectLookupBean o) {
		object = o;
	}

	public void addAttribute(String attributeName, Object object) {
		// A null name or value is dropped silently, and a repeated name replaces the earlier
		// value.
		if (attributeName != null && object != null) {
			if (attribute.containsKey(attributeName)) {
				attribute.remove(attributeName);
			}
			attribute.put(attributeName, object);
		}
	}
}
