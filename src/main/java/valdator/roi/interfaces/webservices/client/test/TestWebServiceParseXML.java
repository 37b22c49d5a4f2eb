/*
 * Runs a two-step client check against a web service: it logs in with the user name and password
 * from the command line, then sends a parseXML request carrying a fixed XML document and prints
 * each returned value to standard error. main checks the argument count before the constructor
 * reads the arguments. runTest passes the session id from the login response to the second call,
 * so the login must come first.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * <p>Testet den Importer beim WebService.</p>
 */

public class TestWebServiceParseXML {
    private String userName = null;
    private String passWord = null;

    private String serviceUrl = null;

    private String xmlFile = null;

    /**
     * Takes user name, password and service URL from args[0] to args[2]; main only calls this when
     * at least three arguments are present, since otherwise these indexes would fail.
     */
    public TestWebServiceParseXML(String[] args) {
        this.userName = args[0];
        this.passWord = args[1];
        this.serviceUrl = args[2];
    }

    public void runTest() {
        WebServiceUtils wsu = new WebServiceUtils();

        // Login
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setUserName(userName);
        loginRequestBean.setPassWord(passWord);

        // No session exists yet, so the login call passes null as the session id; the session id
        // in this response is what the parseXML call below sends.
        LoginResponseBean loginResponseBean = (LoginResponseBean) wsu
                .callWebService(null, serviceUrl, loginRequestBean,
                        "NgFSWebService", "login", LoginResponseBean.class);

        // ParseXML
        ParseXMLRequestBean parseXMLRequestBean = new ParseXMLRequestBean();
        // The request asks, for the object at path /valdator, for the four values ID, NAME,
        // Description and LastModifyDate.
        String xmlFile = "";
        xmlFile += "<ObjectList>\n";
        xmlFile += "  <FileObject>\n";
        xmlFile += "    <XMLReturn RefType=\"Path\">/valdator</XMLReturn>\n";
        xmlFile += "    <XMLReturnValue>ID</XMLReturnValue>\n";
        xmlFile += "    <XMLReturnValue>NAME</XMLReturnValue>\n";
        xmlFile += "    <XMLReturnValue>Description</XMLReturnValue>\n";
        xmlFile += "    <XMLReturnValue>LastModifyDate</XMLReturnValue>\n";
        xmlFile += "  </FileObject>\n";
        xmlFile += "</ObjectList>\n";
        parseXMLRequestBean.setInnerXML(xmlFile);

        ParseXMLResponseBean parseXMLResponseBean = (ParseXMLResponseBean) wsu
                .callWebService(loginResponseBean.getWsSessionId(), serviceUrl,
                        parseXMLRequestBean, "NgFSWebService", "parseXML",
                        ParseXMLResponseBean.class);

        // Return values are numbered from 1 in the output, so with four values the lines read 1tes
        // to 4tes Attribut; a null array prints nothing but the closing line.
        String[] attributes = parseXMLResponseBean.getReturnValues();
        if (attributes != null) {
            int len = attributes.length;
            for (int i = 0; i < len; i++) {
                System.err.println((i + 1) + "tes Attribut: " + attributes[i]);
                
            }
        }        
 
        System.err.println("Test has finished");
    }

    public static void main(String[] args) {
        if (args.length < 3) {
            System.err
                    .println("Usage: TestWebServiceParseXML <UserName> <PassWord> <WebService-Url>");
        }
        else {
            TestWebServiceParseXML parseXML = new TestWebServiceParseXML(args);
            parseXML.runTest();
        }
    }
}
