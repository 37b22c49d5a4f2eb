/*
 * Base for operations sent as XML to the parseXML operation of NgFSWebService. A subclass builds
 * the markup, often from reference elements made by createTagFromObjectLookupBean, stores it with
 * setXml and then calls doParsXMLService. That method puts the markup and the transaction id into
 * a ParseXMLRequestBean, sends it with the login session id and URL, and keeps the reply in the
 * inherited genericResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.common;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsXmlParserUtils extends WsBase
{
	
	private String xml = null;

	private ParseXMLResponseBean parseXMLResponseBean = null;
	
	/**
	 * Shadows the transaction id held by WsBase. doParsXMLService writes its argument here, while
	 * getTransactionId still returns the value given to the constructor.
	 */
	private String transactionId = null;
	
	public static String WSXMLHEADER="<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>";
	public static String XMLSTARTTAG_OBJECTLIST="ObjectList";
	
	
	

	public WsXmlParserUtils (LoginResponseBean loginResponseBean, String url, String transactionId)
	{
		super(loginResponseBean,url, transactionId);
	}



	/**	 * @param transactionId
	 * @return
	 * @throws Exception
	 * @see valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean
	 */
	public ParseXMLResponseBean doParsXMLService(String transactionId) throws Exception
	{
		this.transactionId = transactionId;
		WebServiceUtils wsu = new WebServiceUtils();
		ParseXMLRequestBean parseXMLRequestBean = new ParseXMLRequestBean();
		String xmlFile = getXml();
		parseXMLRequestBean.setInnerXML(xmlFile);
		parseXMLRequestBean.setTransactionId(transactionId);
		// The list names the request and response beans and their common base types.
		Class[] classes = {ParseXMLRequestBean.class
		  ,ParseXMLResponseBean.class
		  ,BaseRequestBean.class
		  ,BaseResponseBean.class
		  };
		// The session id comes from the login bean, which must be non-null. The reply is stored
		// before the cast, so a reply of another type still reaches getGenericResponseBean before
		// ClassCastException is thrown.
		genericResponseBean = wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), parseXMLRequestBean,"NgFSWebService","parseXML",classes);


		return (ParseXMLResponseBean)genericResponseBean;
	}
	
	
	

	
public String getXml() {
		return xml;
	}



	
	public void setXml(String xml) {
		this.xml = xml;
	}



	public ParseXMLResponseBean getParseXMLResponseBean() {
		return parseXMLResponseBean;
	}



	

	public void setParseXMLResponseBean(ParseXMLResponseBean parseXMLResponseBean) {
		this.parseXMLResponseBean = parseXMLResponseBean;
	}

	
	/**
	 * Picks the first usable reference. A non-null full path gives a Path reference; otherwise an
	 * object id above zero gives an ID reference; otherwise a non-null name gives a NAME
	 * reference. A null bean, or one with none of these, gives an empty string. For example, tag
	 * DeleteRef with no path, id 42 and class X gives <DeleteRef RefType="ID"
	 * ClassName="X">42</DeleteRef> followed by a newline.
	 */
	public String createTagFromObjectLookupBean(ObjectLookupBean objectLookupBean, String tagName)
	{
		String sRet = "";
		if( objectLookupBean!=null )
		{
			if( objectLookupBean.getFullPath()!=null )
			{
				sRet = "<"+tagName+" RefType=\"Path\">"+escapeXml(objectLookupBean.getFullPath())+"</"+tagName+">\n";
			}
			else if( objectLookupBean.getObjectId()>0 )
			{
				sRet = "<"+tagName+" RefType=\"ID\" ClassName=\""+escapeXml(objectLookupBean.getClassName())+"\">"+objectLookupBean.getObjectId()+"</"+tagName+">\n";							
			}
			else if( objectLookupBean.getName()!=null )
			{
				sRet = "<"+tagName+" RefType=\"NAME\" ClassName=\""+escapeXml(objectLookupBean.getClassName())+"\">"+escapeXml(objectLookupBean.getName())+"</"+tagName+">\n";
			}
		}
		return sRet;
	}

	// escapes XML special characters so that values cannot alter the generated markup
	private static String escapeXml(String value)
	{
		if( value==null )
		{
			return null;
		}
		// The ampersand must go first, or the entities added by the later replacements would be
		// escaped again. Example: a<"b" gives a&lt;&quot;b&quot;.
		return value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
	}

}
