package valdator.roiwebui.taglibs;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Returns the mimetype of a wave file depending on the user agent.
 */
public class WaveMimeTypeTag extends TagSupport {

  /**
   * Writes a MIME type for wave files chosen from the User-Agent header.
   */
  public int doEndTag() throws JspException {

    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

    try {

      // application/x-mplayer2 is the default type for wave files
      String mimeType = "application/x-mplayer2";

      String userAgent = request.getHeader("User-Agent");

      // User agents containing "MSIE" or "Linux" get audio/wav. A missing header or any other
      // agent keeps application/x-mplayer2.
      if(userAgent != null && userAgent.indexOf("MSIE") != -1) {
        mimeType = "audio/wav";
      }
      else if(userAgent != null && userAgent.indexOf("Linux") != -1) {
        mimeType = "audio/wav";
      }
      // print the current mimetype
      JspWriter out = pageContext.getOut();
      out.print(mimeType);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return SKIP_BODY;
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

}
