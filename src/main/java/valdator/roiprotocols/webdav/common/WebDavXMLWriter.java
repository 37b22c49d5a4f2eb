/*
 * Collects a WebDAV XML reply in an in-memory buffer and copies it to the servlet response when
 * asked. A start method sets the status and content type, resets the buffer and writes the XML
 * declaration. write, writeTag and writeStartEndTag then append "D:"-prefixed elements.
 * writeToResponse, endMultiStatus or endStatusOK send the buffered text and start a new buffer, so
 * a multistatus reply opened by startMultiStatus can be flushed in several parts before
 * endMultiStatus closes it.
 */
package valdator.roiprotocols.webdav.common;

import javax.servlet.http.HttpServletResponse;

public class WebDavXMLWriter {

  /**
   * Holds only text not yet sent; each flush replaces it with a new buffer, so no text is sent
   * twice.
   */
  private StringBuffer body = new StringBuffer();
  private String xmlDef = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  private String namespacedeclaration = "xmlns:D=\"DAV:\"";
  /**
   * Prefix put before every element name to match the xmlns:D declaration; writeTag("href", "/a")
   * gives <D:href>/a</D:href>.
   */
  private String namespace = "D";
  private String contentType = "text/xml; charset=UTF-8";
  private String httpVersion = "HTTP/1.1";
  private HttpServletResponse resp = null;
  private String BEGIN_CDATA = "<![CDATA[";
  private String END_CDATA = "]]>";
  public static final int OPENING = 0;
  public static final int CLOSING = 1;

  public WebDavXMLWriter(HttpServletResponse resp) {
    this.resp = resp;
  }

  public String getNamespaceDeclaration() {
    return this.namespacedeclaration;
  }

  public String getHttpVersion() {
    return this.httpVersion;
  }

  public void startStatusOK() throws Exception {
    startStatus(HttpServletResponse.SC_OK);
  }

  public void startStatus(int status) throws Exception {
    this.resp.setStatus(status);
    this.resp.setContentType(this.contentType);
    this.body = new StringBuffer();

    write(this.xmlDef);
    write("\n");

  }

  public void startMultiStatus() throws Exception {

    this.resp.setStatus(207);
    this.resp.setContentType(this.contentType);
    this.body = new StringBuffer();

    write(this.xmlDef);
    write("\n");


    // write the namespace declaration
    writeStartEndTag("multistatus", getNamespaceDeclaration(), OPENING);
  }

  /**
   * Sets no content length, unlike endStatusOK, so it can be called repeatedly to stream one reply
   * in parts.
   */
  public void writeToResponse() throws Exception {
    this.resp.getWriter().write(this.body.toString());
    this.body = new StringBuffer();
  }

  public void endMultiStatus() throws Exception {

    // write the closing tag
    writeStartEndTag("multistatus", "", CLOSING);
    writeToResponse();
  }

  /**
   * Content length is set from the byte count of the string in the response's character encoding.
   */
  public void endStatusOK() throws Exception {
    String str = this.body.toString();
    int len = str.getBytes(this.resp.getCharacterEncoding()).length;
    this.resp.setContentLength(len);

    this.resp.getWriter().write(str);
    this.body = new StringBuffer();
  }

  public void write(String value) throws Exception {
    this.body.append(value);
  }

  public void writeTag(String tagName, String tagValue) throws Exception {
    writeTag(tagName, tagValue, false);
  }

  public void writeTag(String tagName, String tagValue,
                       boolean valueInCDATA) throws Exception {

    // A null or empty value gives a self-closing element such as <D:source />, and no CDATA
    // wrapper is written even when valueInCDATA is true.
    if(tagValue!=null && tagValue.length()>0){
      String beginCDATA = "";
      String endCDATA = "";

      if (valueInCDATA) {
        beginCDATA = this.BEGIN_CDATA;
        endCDATA = this.END_CDATA;
      }

      this.body.append("<" + this.namespace + ":" + tagName + ">" + beginCDATA +
                       (tagValue == null ? "" : tagValue) + endCDATA + "</" +
                       this.namespace + ":" + tagName + ">");
    } else {
      this.body.append("<" + this.namespace + ":" + tagName + " />");
    }
    this.body.append("\n");
  }

  public void writeStartEndTag(String tagName, String attribute,
                               int YES_NO_CLOSING) throws Exception {

    String end = (YES_NO_CLOSING == OPENING ? "" : "/");
    // An opening call with "xmlns:D=\"DAV:\"" gives <D:multistatus xmlns:D="DAV:">; any value
    // other than OPENING gives a closing tag, which also carries the attribute if one is passed.
    String att = " " + attribute;

    if (attribute == null || attribute.length() == 0) {
      att = "";
    }
    this.body.append("<" + end + this.namespace + ":" + tagName + att + ">");
    this.body.append("\n");


  }

}
