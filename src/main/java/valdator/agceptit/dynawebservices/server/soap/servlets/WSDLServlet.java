/*
 * Serves a WSDL document on GET or POST. The service name is the last path segment of the request
 * URI. The base URL handed to WSDLConfigManager is the request URL with the URI cut off its end.
 */
package valdator.agceptit.dynawebservices.server.soap.servlets;

import valdator.agceptit.dynawebservices.server.soap.config.WSDLConfigManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WSDLServlet extends HttpServlet {

  public void init() throws ServletException {
  }

  public void doGet(HttpServletRequest req, HttpServletResponse res)
      throws ServletException, IOException {
    doPost(req,res);
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res)
      throws ServletException, IOException {
    String uri = req.getRequestURI();
    String url = req.getRequestURL().toString();
    url = url.substring(0,url.length()-uri.length());
    String serviceName = null;
    serviceName = uri.substring(uri.lastIndexOf("/")+1);
    try {
      WSDLConfigManager wsdlConfigManager = new WSDLConfigManager();
      StringBuffer wsdl = wsdlConfigManager.getWSDL(serviceName,url);
      String sWsdl = wsdl.toString();
      // The header length is counted from the same default-charset bytes that are written, so the
      // two agree.
      byte[] wsdlBytes = sWsdl.getBytes();
      res.setHeader("Content-Length",""+wsdlBytes.length);
      res.setContentType("text/xml");
      res.setDateHeader("Last-Modified",new Date().getTime());
      OutputStream out = res.getOutputStream();
      out.write(wsdlBytes);
      out.close();
    } catch(Exception e) {
      // Any failure, including one inside getWSDL, is logged and answered with 400.
      e.printStackTrace(System.err);
      res.sendError(HttpServletResponse.SC_BAD_REQUEST);
    }
  }

}
