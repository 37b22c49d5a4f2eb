/*
 * Finds update descriptor files by walking a directory tree and turns them into UpdateBean
 * objects. getUpdateXMLs collects files with one exact name, and getAllXMLs collects any file
 * ending in .xml; both recurse into every subdirectory. parseUpdates takes such a file list,
 * parses each file and walks the AutoUpdate, Updates and Update elements, comparing names without
 * regard to case. Each Update element goes to parseUpdate, which fills one bean and appends it to
 * the shared Vector. Beans are returned in file and document order, not sorted by date.
 */
package valdator.autoupdate.common;

import valdator.commons.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tools to parse update.xml files.<br>
 * 
 */
public class UpdateXmlTools {

	/**
	 * Get all files with the given name inside a path.
	 * Starts a recursive run inside the basepath.<br>
	 * 
	 * @param basePathStr
	 * @param xmlName
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getUpdateXMLs(String basePathStr, String xmlName)
			throws Exception {
		ArrayList updateFiles = new ArrayList();

		File basePath = new File(basePathStr);
		// listFiles returns null when the path is not a readable directory, so a missing base path
		// gives an empty list instead of an error.
		File xmls[] = basePath.listFiles();

		if (xmls != null) {
			int len = xmls.length;
			for (int i = 0; i < len; i++) {
				if (xmls[i].isDirectory() == true) {
					// Matches from a subdirectory are added at its place in the loop, and
					// listFiles does not sort, so the list order depends on the file system.
					updateFiles.addAll(getUpdateXMLs(xmls[i].getAbsolutePath(),
							xmlName));
				} else {
					// The name match is exact and case-sensitive, unlike the suffix test in
					// getAllXMLs.
					if (xmls[i].getName().equals(xmlName) == true) {
						updateFiles.add(xmls[i]);
					}
				}
			}

		}
		return updateFiles;
	}

	/**
	 * Get all XML files inside a path. Starts a recursive run inside the
	 * basepath.<br>
	 * 
	 * @param basePathStr
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getAllXMLs(String basePathStr) throws Exception {
		ArrayList xmlFiles = new ArrayList();

		File basePath = new File(basePathStr);
		File xmls[] = basePath.listFiles();

		if (xmls != null) {
			int len = xmls.length;
			for (int i = 0; i < len; i++) {
				if (xmls[i].isDirectory() == true) {
					xmlFiles.addAll(getAllXMLs(xmls[i].getAbsolutePath()));
				} else {
					// Upper-casing first lets both "a.xml" and "b.XML" match.
					if (xmls[i].getName().toUpperCase().endsWith(".XML") == true) {
						xmlFiles.add(xmls[i]);
					}
				}
			}

		}
		return xmlFiles;
	}

	/**
	 * parseUpdates method.
	 * 
	 * @param updateFiles
	 * @return Vector
	 * @throws Exception
	 */
	public Vector parseUpdates(ArrayList updateFiles) throws Exception {
		Vector updateBeans = new Vector();

		int filesLen = updateFiles.size();
		for (int f = 0; f < filesLen; f++) {
			XMLUtils xmlUtils = new XMLUtils();

			// The reader decodes the file with the platform default charset.
			Document xmlDocument = xmlUtils
					.parseXML(new InputStreamReader((new FileInputStream(
							(File) updateFiles.get(f)))));

			// Only the document's direct children are checked, so AutoUpdate must be the root
			// element to be found.
			NodeList nodeList = xmlDocument.getChildNodes();
			int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				Node node = nodeList.item(i);
				if (node.getNodeName().equalsIgnoreCase("AutoUpdate") == true) {
					NodeList autoUpdateNodeList = node.getChildNodes();
					int len1 = autoUpdateNodeList.getLength();
					for (int i1 = 0; i1 < len1; i1++) {
						Node autoUpdateSubNode = autoUpdateNodeList.item(i1);
						if (autoUpdateSubNode.getNodeName().equalsIgnoreCase(
								"Updates") == true) {
							NodeList updatesNodeList = autoUpdateSubNode
									.getChildNodes();
							int len2 = updatesNodeList.getLength();
							for (int i2 = 0; i2 < len2; i2++) {
								Node updatesSubNode = updatesNodeList.item(i2);
								if (updatesSubNode.getNodeName()
										.equalsIgnoreCase("Update") == true) {
									parseUpdate(updatesSubNode, updateBeans);
								}
							}
						}
					}
				}
			}
		}

		return updateBeans;
	}

	/**
	 * parseUpdate method.
	 * 
	 * @param node
	 * @param updateBeans
	 * @throws Exception
	 */
	private void parseUpdate(Node node, Vector updateBeans) throws Exception {
		XMLUtils xmlUtils = new XMLUtils();

		NodeList nodeList = node.getChildNodes();
		int len = nodeList.getLength();
		// Each Update element yields one bean. A missing child element leaves its field null, and
		// a repeated child overwrites the earlier value.
		UpdateBean updateBean = new UpdateBean();
		for (int i = 0; i < len; i++) {
			Node subNode = nodeList.item(i);
			if (subNode.getNodeName().equalsIgnoreCase("Module") == true) {
				updateBean.setModule(xmlUtils.getValueFromNode(subNode));
			} else if (subNode.getNodeName().equalsIgnoreCase("Version") == true) {
				updateBean.setVersion(xmlUtils.getValueFromNode(subNode));
			} else if (subNode.getNodeName().equalsIgnoreCase("UpdateToVersion") == true) {
				updateBean.setUpdateToVersion(xmlUtils.getValueFromNode(subNode));
			} else if (subNode.getNodeName().equalsIgnoreCase("UpdateDate") == true) {
				// The pattern is the form produced by Date.toString. Locale.US makes English day
				// and month names parse, and any other text makes parse throw, which stops
				// parseUpdates.
				DateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
				Date updateDate = sdf.parse(xmlUtils.getValueFromNode(subNode));
				updateBean.setUpdateDate(updateDate);
			} else if (subNode.getNodeName().equalsIgnoreCase("UpdateClass") == true) {
				updateBean.setUpdateClass(xmlUtils.getValueFromNode(subNode));
			} else if (subNode.getNodeName().equalsIgnoreCase("Description") == true) {
				updateBean.setDescription(xmlUtils.getValueFromNode(subNode));
			}
		}
		updateBeans.addElement(updateBean);

	}

}
