/*
 * Reads the whole SOAP POST body into a string and scans it for soapenc:Array fragments. Any
 * fragment without an xsi:type gets an xsi:type="soapenc:Array" attribute inserted. The rewritten
 * text then reaches the inherited RPCRouterServlet.doPost through a CustomSoapHttpServletRequest,
 * whose stream and length both come from the new string.
 */
package valdator.agceptit.dynawebservices.server.soap.servlets;

import valdator.commons.string.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.soap.server.http.RPCRouterServlet;

public class CustomRPCRouterServlet extends RPCRouterServlet {

  public void doPost(HttpServletRequest req,
		     HttpServletResponse res) throws ServletException, IOException
  {
    // The body is read in full first, because the fragments are edited as text before the router
    // parses anything.
    StringUtils stringUtils = new StringUtils();
    String s =
      stringUtils.streamToString(req.getInputStream());
    // pos picks which fragment getStringFrommTrenner returns. It starts at 1, goes up by one on
    // each pass, and the loop stops at the first null.
    int pos = 1;
    while(true) {
      String strFromTrenner =
	stringUtils.getStringFrommTrenner(s,
				 "<soapenc:Array",
				 "\">",
				 pos);
      pos++;
      if(strFromTrenner!=null) {
	// Fragments that already name an xsi:type are kept. Otherwise the attribute goes in after the
	// first space, so a fragment "a b" becomes "a xsi:type="soapenc:Array" b".
	if(strFromTrenner.indexOf("xsi:type")==-1) {
	  String s1 =
	    strFromTrenner.substring(0,
		    strFromTrenner.indexOf(" "));
	  s1 = s1+" xsi:type=\"soapenc:Array\" ";
	  s1 = s1+
	    strFromTrenner.substring(strFromTrenner.indexOf(" ")+1);
	  s =
	    stringUtils.strReplace(s,
				   strFromTrenner,
				   s1);
	}
      }
      else
	break;
    }
    // The body has grown, so the length must be taken from the rewritten string rather than the
    // original request header, counted in the bytes that stringToStream gives.
    long contentSize = s.getBytes().length;
    CustomSoapServletInputStream sis =
	new CustomSoapServletInputStream(stringUtils.stringToStream(s));
    CustomSoapHttpServletRequest request2 =
	new CustomSoapHttpServletRequest(req,sis,contentSize);
    super.doPost(request2,res);
  }

}
