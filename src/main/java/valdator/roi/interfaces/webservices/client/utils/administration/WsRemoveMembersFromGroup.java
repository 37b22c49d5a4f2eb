/*
 * Removes members from a directory group by sending an XML update through the parseXML service,
 * not through a dedicated call. doWs builds an ObjectList holding one DirectoryGroupObject. Its
 * Update reference names the group, and its Members block holds one DeleteRef reference per
 * member. doWs stores the markup with setXml and hands it to doParsXMLService.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsXmlParserUtils;

/**
 * @see valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean
 */
public class WsRemoveMembersFromGroup extends WsXmlParserUtils
{
	private ObjectLookupBean group = null;
	
	private ObjectLookupBean[] members = null;
	
	
	/**	 * @param loginResponseBean
	 * @param url
	 * @param transactionId
	 */
	public WsRemoveMembersFromGroup(LoginResponseBean loginResponseBean, String url, String transactionId)
	{
		super(loginResponseBean, url, transactionId);
	}



	/**	 * Methode um den WebService "ParseXML" speziell für diesen Zweck aufzubereiten.
	 * @return
	 * @throws Exception
	 * @see valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean
	 * @see valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean
	 * @see valdator.roi.interfaces.webservices.client.utils.common.WsXmlParserUtils
	 */
	public ParseXMLResponseBean doWs() throws Exception
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( "<ObjectList>\n" );
		sb.append( "<DirectoryGroupObject>\n" );
			// Sets the class name on the caller's own group bean, so the group must be set before
			// doWs. ID and NAME references write this class name into their ClassName attribute.
			getGroup().setClassName( "DirectoryGroupObject" );
			sb.append( createTagFromObjectLookupBean( getGroup(), "Update" ) );
			if( members!=null )
			{
				int len = members.length;
				// The Members block is left out for a null or empty array. Two members give one
				// Members block with two DeleteRef lines inside it.
				if( len>0 )
				{
					sb.append( "<Members>\n" );
					for( int i = 0; i < len; i++ )
					{
						// A null member adds nothing, since createTagFromObjectLookupBean returns
						// an empty string for it.
						sb.append( createTagFromObjectLookupBean( getMembers()[i], "DeleteRef" ) );
					}
					sb.append( "</Members>\n" );
				}
			}
		sb.append( "</DirectoryGroupObject>\n" );
		sb.append( "</ObjectList>\n" );
		
		// doParsXMLService reads the markup through getXml, so it must be stored before that call.
		setXml( sb.toString() );
		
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
