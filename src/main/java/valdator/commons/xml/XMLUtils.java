package valdator.commons.xml;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * @class XMLUtils
 * @todo DOM helpers: parsing, the text of an element, its attributes, and the entity form in which
 *       text values are stored in CDATA sections (convertEntities / getValueFromNodeParsed).
 */
public class XMLUtils
{
	public XMLUtils()
	{
	}

	public Document parseXML(String xml) throws Exception
	{
		return parseXML(new StringReader(xml));
	}

	public Document parseXML(InputStreamReader reader) throws Exception
	{
		return parseXML((Reader) reader);
	}

	private Document parseXML(Reader reader) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(new InputSource(reader));
	}

	/**
	 * The text of the node: its text and CDATA children put together, or null when it has none.
	 */
	public String getValueFromNode(Node node)
	{
		StringBuffer sb = null;
		NodeList nl = node.getChildNodes();
		int len = nl.getLength();
		for (int i = 0; i < len; i++)
		{
			Node child = nl.item(i);
			short type = child.getNodeType();
			if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
			{
				if (sb == null)
					sb = new StringBuffer();
				sb.append(child.getNodeValue());
			}
		}
		return sb == null ? null : sb.toString();
	}

	/**
	 * getValueFromNode with the entities that convertEntities wrote turned back into characters.
	 */
	public String getValueFromNodeParsed(Node node)
	{
		String s = getValueFromNode(node);
		if (s == null || s.indexOf('&') == -1)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			int end = c == '&' ? s.indexOf(';', i) : -1;
			if (end != -1)
			{
				String ent = s.substring(i + 1, end);
				String rep = null;
				if (ent.equals("amp"))
					rep = "&";
				else if (ent.equals("lt"))
					rep = "<";
				else if (ent.equals("gt"))
					rep = ">";
				else if (ent.equals("quot"))
					rep = "\"";
				else if (ent.equals("apos"))
					rep = "'";
				else if (ent.startsWith("#"))
				{
					try
					{
						int cp = ent.startsWith("#x") ? Integer.parseInt(ent.substring(2), 16) : Integer.parseInt(ent.substring(1));
						rep = new String(Character.toChars(cp));
					}
					catch (Exception e)
					{
					}
				}
				if (rep != null)
				{
					sb.append(rep);
					i = end + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/**
	 * The attributes of the node, name (in upper case, as callers look them up: DataType is read as
	 * DATATYPE) to value.
	 */
	public Hashtable getNodeAttributes(Node node)
	{
		Hashtable ht = new Hashtable();
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null)
		{
			int len = attributes.getLength();
			for (int i = 0; i < len; i++)
			{
				Node attr = attributes.item(i);
				ht.put(attr.getNodeName().toUpperCase(), attr.getNodeValue());
			}
		}
		return ht;
	}

	/**
	 * Writes &amp; &lt; &gt; &quot; &apos; and every character outside ISO-8859-1 (and the control
	 * characters XML can't hold) as entities, so the text can stand in a CDATA section of an
	 * ISO-8859-1 document; null gives null.
	 */
	public String convertEntities(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				if (c > 0xff || (c < 32 && c != '\t' && c != '\n' && c != '\r'))
				{
					int cp = s.codePointAt(i);
					sb.append("&#").append(cp).append(';');
					if (Character.charCount(cp) == 2)
						i++;
				}
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
