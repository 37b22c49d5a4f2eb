/*
 * Adds members to a group by writing an XML object list and sending it through the parsing service
 * inherited from WsXmlParserUtils. doWs wraps the group as an Update tag and each member as a Ref
 * tag in a DirectoryGroupObject element. It then stores the text with setXml and calls
 * doParsXMLService.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsXmlParserUtils;

public class WsAddMembersToGroup extends WsXmlParserUtils {

	public WsAddMembersToGroup(LoginResponseBean loginResponseBean, String url,
			String transactionId) {
		super(loginResponseBean, url, transactionId);
	}

	private ObjectLookupBean group = null;
	private ObjectLookupBean[] members = null;

	public ParseXMLResponseBean doWs() throws Exception {

		StringBuffer sb = new StringBuffer();
		sb.append("<ObjectList>\n");
		sb.append("<DirectoryGroupObject>\n");
		
		// This changes the caller's own group bean. The group must therefore be set before doWs,
		// or this line throws NullPointerException.
		getGroup().setClassName("DirectoryGroupObject");
		sb.append(createTagFromObjectLookupBean(getGroup(), "Update"));

		// A null or empty member array leaves out the Members element. Two members give one
		// Members element with two Ref tags.
		if (members != null) {
			int len = members.length;
			if (len > 0) {
				sb.append("<Members>\n");
				for (int i = 0; i < len; i++) {
					sb.append(createTagFromObjectLookupBean(
							getMembers()[i], "Ref"));
				}
				sb.append("</Members>\n");
			}

		}
		sb.append("</DirectoryGroupObject>\n");
		sb.append("</ObjectList>\n");

		// setXml must run first, since doParsXMLService is given only the transaction ID.
		setXml(sb.toString());

		return doParsXMLService(getTransactionId());

	}

	public ObjectLookupBean getGroup() {
		return group;
	}

	public void setGroup(ObjectLookupBean group) {
		this.group = group;
	}

	public ObjectLookupBean[] getMembers() {
		return members;
	}

	public void setMembers(ObjectLookupBean[] members) {
		this.members = members;
	}
}
