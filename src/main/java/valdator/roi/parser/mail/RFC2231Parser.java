/*
 * Extracts attachment file names from MIME part headers, including parameters that are
 * percent-encoded or split into numbered segments in the RFC 2231 style. getAttachmentName chooses
 * the header, getParameter tokenizes it with JavaMail's HeaderTokenizer and walks the name=value
 * pairs after each ';', and decodeRFC2231 turns charset'lang'%XX text into a Java string. One
 * Encoding object is shared by all segments of a single lookup, so a charset named in an earlier
 * segment also applies to later encoded segments that omit it.
 */
package valdator.roi.parser.mail;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.HeaderTokenizer;
import javax.mail.internet.ParseException;

/**
 * Util class to parse string as RFC2231 format.
 * 
 * @see  <a HREF="http://www.ietf.org/rfc/rfc2231.txt">RFC2231 Value Extensions</a>
 */
public class RFC2231Parser{

    /**
     * This method returns value of "filename" parameter in Content-Disposition field
     * or "name" of Content-Type field.
     * 
     * @param part part of mimemail.
     * @return the name of attached file.
     * @exception MessagingException
     */
    public String getAttachmentName(Part part) throws MessagingException{
        // Content-Disposition wins even when it has no filename; in that case null is returned and
        // Content-Type is not consulted.
        String[] header = part.getHeader("Content-Disposition");
        if(header != null && header.length > 0){
            return getParameter(header[0],"filename");
        }else{
            header = part.getHeader("Content-Type");
            if(header != null && header.length > 0){
                return getParameter(header[0],"name");
            }else{
                return null;
            }
        }
    }
    
    /**
     * Get the value of the specified attribute from the structured header field value.
     * 
     * @param header target header string.
     * @param name the name of attribute.
     * @return the value of target attribute value.
     * @exception MessagingException if the header is malformed or names an unknown charset.
     */
    public String getParameter(String header, String name) throws MessagingException{
        // The delimiters make ';' and '=' come back as single-character tokens whose type is that
        // character, which the loop tests; true skips header comments.
        HeaderTokenizer headerTokenizer = new HeaderTokenizer(header,
                                                              "()<>@,;:\\\"\t []/?=",
                                                              true);
        StringBuffer sb = null;
        Encoding encoding = new Encoding();
        try{
            for(HeaderTokenizer.Token token = headerTokenizer.next();
                token.getType() != HeaderTokenizer.Token.EOF;
                token = headerTokenizer.next()){
                // Everything before the first ';', such as the disposition type or MIME type, is
                // skipped.
                if(token.getType() != ';')continue;
                
                token = headerTokenizer.next();
                if(token.getType() == HeaderTokenizer.Token.EOF)break;
                
                checkType(token);
                String n = token.getValue();
                
                token = headerTokenizer.next();
                if(token.getType() != '=')throw  new ParseException("Illegal token : " + token.getValue());
                
                token = headerTokenizer.next();
                checkType(token);
                String v = token.getValue();
                
                // A case-insensitive exact match returns at once; otherwise a name such as
                // filename*, filename*0 or filename*0* is a segment, decoded when it ends in '*'
                // and appended as is when it does not.
                if(n.equalsIgnoreCase(name))return v;
                
                int index = name.length();
                if(!n.startsWith(name) || n.charAt(index) != '*')continue;
                
                int lastIndex = n.length() - 1;
                if(sb == null)sb = new StringBuffer();
                if(n.charAt(lastIndex) == '*'){
                    sb.append(decodeRFC2231(v, encoding));
                }else{
                    sb.append(v);
                }
                // A bare name plus '*' is one complete encoded value, so the loop stops. Numbered
                // segments collect in header order, so filename*0*=utf-8''%C3%A4 followed by
                // filename*1=.txt gives "ä.txt".
                if(index == lastIndex)break;
            }
            // null when neither an exact name nor any segment was found.
            return sb != null?new String(sb):null;
        }catch(UnsupportedEncodingException uee){
            uee.printStackTrace();
            // Charset errors are rethrown as ParseException, so callers only see
            // MessagingException subtypes.
            throw  new ParseException("Unknown charset : " + uee.getMessage());
        }catch(ParseException pe){
            pe.printStackTrace();
            throw  pe;
        }
    }

    private void checkType(HeaderTokenizer.Token t) throws ParseException{
        int type = t.getType();
        if(type == HeaderTokenizer.Token.ATOM || type == HeaderTokenizer.Token.QUOTEDSTRING){
            return;
        }else{
            throw  new ParseException("Illegal token : " + t.getValue());
        }
    }

    /**
     * A prefix is read only when the first quote has a non-empty charset before it; otherwise the
     * earlier Encoding values stay. Each %XX becomes one char from 0 to 255, and these chars are
     * re-read as ISO-8859-1 bytes in the charset. Example: utf-8'en'%C3%A4 gives bytes C3 A4,
     * decoded as UTF-8 to ä.
     */
    private String decodeRFC2231(String encodedText, Encoding encoding) throws ParseException, UnsupportedEncodingException{

        StringBuffer sb = new StringBuffer();
        int i = 0;
        try{
            int work = encodedText.indexOf('\'');
            if(work > 0){
                encoding.encoding = encodedText.substring(0, work);
                i = work + 1;
                work = encodedText.indexOf('\'', i);
                encoding.lang = encodedText.substring(i, work);
                i = work + 1;
            }
            
            for(; i < encodedText.length(); i++){
                if(encodedText.charAt(i) == '%'){
                    sb.append((char)Integer.parseInt(encodedText.substring(i + 1, i + 3), 16));
                    i += 2;
                }else{
                    sb.append(encodedText.charAt(i));
                }
            }
            return new String(new String(sb).getBytes("iso-8859-1"), encoding.encoding);
        }catch(IndexOutOfBoundsException ioobe){
            // Reached when the second quote is missing or a %XX escape is cut short at the end.
            throw  new ParseException(encodedText + " :: this string were not decoded.");
        }
    }

    /**
     * Holds the charset and language carried between the segments of one getParameter call;
     * us-ascii applies until a segment names a charset.
     */
    static class Encoding{

        String encoding = "us-ascii";
        String lang = "";

        Encoding(){
        }
    }
}
