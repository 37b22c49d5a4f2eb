/*
 * Formats values for WebDAV responses and decodes request paths. decode first folds decomposed
 * letter escapes into single escapes. It then picks UTF-8 or ISO-8859-1 depending on whether the
 * escapes survive a UTF-8 round trip in isUTF8, URL-decodes with that charset and passes the
 * result through FileCodingUtils.encodeName. The other methods build ISO and HTTP dates in GMT,
 * ETags from an object's id and modify time, and host prefixes from the request URL.
 */
package valdator.roiprotocols.webdav.common;

import valdator.commons.http.URLEncoder;
import valdator.commons.string.StringUtils;
import valdator.roi.common.utils.FileCodingUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Allgemeine Funktionen zum Verarbeiten von Daten und formatieren.
 */
public class WebDavFormater
{
    public static Hashtable etagHash = new Hashtable();
  
    private URLEncoder urlEncoder = null;
    private StringUtils su = null;
    /**
     * Each pair replaces a base letter followed by the escape %cc%88 with one two-byte escape.
     * Both hex spellings are listed so either form is matched. The folding runs before the charset
     * test, so that test sees the folded form.
     */
    private String formatToUTF8[][] = {
  		  { "a%cc%88", "%C3%A4" }, 
  		  { "o%cc%88", "%C3%B6" }, 
  		  { "u%cc%88", "%C3%BC" }, 
  		  { "A%cc%88", "%C3%84" }, 
  		  { "O%cc%88", "%C3%96" }, 
  		  { "U%cc%88", "%C3%9C" },   
  		  
  		  { "a%CC%88", "%C3%A4" }, 
		  { "o%CC%88", "%C3%B6" }, 
		  { "u%CC%88", "%C3%BC" }, 
		  { "A%CC%88", "%C3%84" }, 
		  { "O%CC%88", "%C3%96" }, 
		  { "U%CC%88", "%C3%9C" }    		  
      };
    
    public WebDavFormater()
    {
      urlEncoder = new URLEncoder();
      // Characters marked safe stay unescaped; keeping '/' lets a whole path be encoded without
      // escaping its separators.
      urlEncoder.addSafeCharacter('-');
      urlEncoder.addSafeCharacter('_');
      urlEncoder.addSafeCharacter('.');
      urlEncoder.addSafeCharacter('*');
      urlEncoder.addSafeCharacter('/');
      su = new StringUtils();
    }

    public String encode(String value) throws Exception
    {
        return urlEncoder.encode(value);
    }
    
    public String decode(String value) throws Exception
    {
    	int len = formatToUTF8.length;
    	for(int i=0;i<len;i++)
    	{
    		// For example, "a%cc%88.txt" becomes "%C3%A4.txt" here, before any decoding.
    		value = su.strReplace(value, formatToUTF8[i][0], formatToUTF8[i][1]);
    	}
    	
    	String sRet = null;
        // "%C3%A4" passes the test and is decoded as UTF-8, while a lone "%E4" fails it and is
        // decoded as ISO-8859-1.
        if(isUTF8(value))
        {
            sRet =  URLDecoder.decode(value, "UTF-8");
        }
        else
        {
        	sRet = URLDecoder.decode(value, "ISO-8859-1");
        }
        

        FileCodingUtils fcu = new FileCodingUtils();
        sRet = fcu.encodeName(sRet);
                
        return sRet;
    }
    
    private boolean isUTF8(String value) throws Exception
    {
      // "%20" and the bytes skipped below are removed because java.net.URLEncoder would write them
      // differently, a space as '+' and most punctuation as escapes, which would make the round
      // trip fail for valid text.
      String valueI = su.strReplace(value, "%20", "");
      
      byte[] hb = valueI.getBytes();
      int len = hb.length;
      byte[] hb1 = new byte[len];
      int count = 0;
      for(int i=0; i < len; i++)
      {
        switch(hb[i])
        {
          case ' ': break;
          case '!': break;
          case '#': break;
          case '$': break;
          case '\'': break;
          case '(': break;
          case ')': break;
          case '*': break;
          case ',': break;
          case '-': break;
          case '.': break;
          case '/': break;
          case ':': break;
          case '_': break;
          case '&': break;
          case '=': break;
          case ';': break;
          case '@': break;
          case '~': break;
          default:
          {
            hb1[count] = hb[i];
            count++;
            break;
          } 
        }
      }
      String hstr1 = new String(hb1,0,count);

      String decodeUtf8Str = URLDecoder.decode(hstr1, "UTF-8");
      String encodeUtf8Str = java.net.URLEncoder.encode(decodeUtf8Str, "UTF-8");   

      // The comparison ignores case because the input may use lower-case hex while URLEncoder
      // writes upper case. Under UTF-8, "%E4" decodes to the replacement character, which
      // re-encodes as "%EF%BF%BD", so the result for it is false.
      return hstr1.equalsIgnoreCase(encodeUtf8Str);
    }

    public String formatDateType1(Date d) throws Exception
    {
      // A new formatter is made on each call because SimpleDateFormat instances are not
      // thread-safe. The 'Z' is literal text, which matches because the zone is fixed to GMT.
      SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
      sf.setTimeZone(TimeZone.getTimeZone("GMT"));
      return sf.format(d);
    }
    
    public String formatDateType2(Date d) throws Exception
    {
      // Locale.US keeps day and month names in English, as HTTP date headers need. With the zone
      // set to GMT it prints as "GMT".
      SimpleDateFormat sf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz",Locale.US);

      sf.setTimeZone(TimeZone.getTimeZone("GMT"));

      return sf.format(d);
    }
    
    public String getISOCreationDate(Date d) throws Exception
    {
      return this.formatDateType1(d);    
    }    

    /**
     * Der WebDAV ETag setzt sich aus der ROI-ID und dem ROI-Timestamp zusammen.
     */
    public String getETagFromObject(GlobalObjectClientBean clientBean) throws Exception
    {
      String eTag = null;
      
      // The value is wrapped in double quotes, so "42-1000" becomes "\"42-1000\"", as ETag headers
      // use.
      eTag = new StringBuffer().append("\"").append(getETagValueFromObject(clientBean)).append("\"").toString();    
      
      return eTag;
    } // getETagFromObject    
    
    public String getETagValueFromObject(GlobalObjectClientBean clientBean) throws Exception
    {
      String eTag = null;
      
      // Joins the id and the modify time in milliseconds with '-'; id 42 with time 1000 gives
      // "42-1000". The tag therefore changes whenever the modify date does. A null modify date
      // throws.
      eTag = new StringBuffer().append("").append(clientBean.getId()).append("-").append(clientBean.getLastModifyDate().getTime()).toString();    
      
      return eTag;
    } // getETagValueFromObject    
    
    public String getRequestHost(HttpServletRequest req) throws Exception
    {
      // Schema, Host und Port der Request-URL (alles vor dem ersten Pfad-Slash)
      String url = req.getRequestURL().toString();
      int pos1 = url.indexOf("//") + 2;
      int pos2 = url.indexOf("/",pos1);
      return url.substring(0, pos2);
    }
    
    public String getRequestHostAndServletPath(WebDavSession webDavSession, HttpServletRequest req) throws Exception
    {
        String host = getRequestHost(req);
        host = new StringBuffer().append(host).append(webDavSession.getServletPath(req)).toString();
        
        return host;
    }
}
