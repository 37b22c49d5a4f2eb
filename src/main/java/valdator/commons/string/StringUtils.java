package valdator.commons.string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @class StringUtils
 * @todo String helpers used all over the server: literal replacing, splitting at a separator
 *       string, stream and Base64 conversion, hex conversion and HTML encoding.
 */
public class StringUtils
{
   private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

   public StringUtils()
   {
   }

   /**
    * Replaces every occurrence of from in s by to, taken literally (no regular expression). A null
    * s gives null; a null or empty from leaves s as it is.
    */
   public String strReplace(String s, String from, String to)
   {
      if (s == null || from == null || from.length() == 0)
         return s;
      if (to == null)
         to = "";
      int pos = s.indexOf(from);
      if (pos == -1)
         return s;
      StringBuffer sb = new StringBuffer(s.length());
      int start = 0;
      while (pos != -1)
      {
         sb.append(s, start, pos).append(to);
         start = pos + from.length();
         pos = s.indexOf(from, start);
      }
      sb.append(s.substring(start));
      return sb.toString();
   }

   /**
    * Replaces the first occurrence of from in s by to, taken literally.
    */
   public String strReplaceFirst(String s, String from, String to)
   {
      if (s == null || from == null || from.length() == 0)
         return s;
      int pos = s.indexOf(from);
      if (pos == -1)
         return s;
      return s.substring(0, pos) + (to == null ? "" : to) + s.substring(pos + from.length());
   }

   /**
    * Like strReplace, but from is found regardless of case.
    */
   public String strReplaceIgnoreCase(String s, String from, String to)
   {
      if (s == null || from == null || from.length() == 0)
         return s;
      return Pattern.compile(Pattern.quote(from), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(s)
            .replaceAll(Matcher.quoteReplacement(to == null ? "" : to));
   }

   /**
    * Replaces the characters that a file name may not hold (\ / : * ? " < > | and control
    * characters) by "_", so the text can serve as a file or object name.
    */
   public String strReplaceToFilename(String s)
   {
      if (s == null)
         return null;
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         if (c < 32 || "\\/:*?\"<>|".indexOf(c) != -1)
            sb.append('_');
         else
            sb.append(c);
      }
      return sb.toString();
   }

   /**
    * The string itself, or "" for null, so it can be appended as a value.
    */
   public String getStrValue(String s)
   {
      return s == null ? "" : s;
   }

   /**
    * Cuts white space at both ends.
    */
   public String strTrim(String s)
   {
      if (s == null)
         return null;
      return s.trim();
   }

   /**
    * Cuts every leading character of s that is one of the characters in chars.
    */
   public String strTrimLeft(String s, String chars)
   {
      if (s == null || chars == null)
         return s;
      int i = 0;
      while (i < s.length() && chars.indexOf(s.charAt(i)) != -1)
         i++;
      return s.substring(i);
   }

   /**
    * Cuts every trailing character of s that is one of the characters in chars.
    */
   public String strTrimRight(String s, String chars)
   {
      if (s == null || chars == null)
         return s;
      int i = s.length();
      while (i > 0 && chars.indexOf(s.charAt(i - 1)) != -1)
         i--;
      return s.substring(0, i);
   }

   /**
    * Splits s at every occurrence of the separator string (taken literally). Empty parts are kept,
    * so "a||b||" gives "a", "b", "" and "" gives one empty part.
    */
   public String[] getStringArrayFromString(String s, String separator)
   {
      return (String[]) tokenizer(s, separator).toArray(new String[0]);
   }

   /**
    * Splits s at every occurrence of the separator string (taken literally) into a list of
    * Strings, keeping empty parts.
    */
   public static ArrayList tokenizer(String s, String separator)
   {
      ArrayList list = new ArrayList();
      int start = 0;
      int pos = s.indexOf(separator);
      while (pos != -1)
      {
         list.add(s.substring(start, pos));
         start = pos + separator.length();
         pos = s.indexOf(separator, start);
      }
      list.add(s.substring(start));
      return list;
   }

   /**
    * Returns the part of s at position pos (counted from 1) when s is split at the separator, or
    * null when s has fewer parts. "/12/sub" with "/" gives "" at 1 and "12" at 2.
    */
   public String getStringFromPos(String s, String separator, int pos)
   {
      if (s == null || pos < 1)
         return null;
      int start = 0;
      for (int i = 1; i < pos; i++)
      {
         int p = s.indexOf(separator, start);
         if (p == -1)
            return null;
         start = p + separator.length();
      }
      int end = s.indexOf(separator, start);
      return end == -1 ? s.substring(start) : s.substring(start, end);
   }

   /**
    * Returns the text between start and end of the pos-th (counted from 1) occurrence of start in
    * s, or null when there is no such occurrence or no end follows it. For example the text
    * "$F{a} $F{b}" with "$F{" and "}" gives "a" at 1, "b" at 2 and null at 3.
    */
   public String getStringFrommTrenner(String s, String start, String end, int pos)
   {
      if (s == null || pos < 1)
         return null;
      int from = 0;
      for (int i = 1; i <= pos; i++)
      {
         int p = s.indexOf(start, from);
         if (p == -1)
            return null;
         from = p + start.length();
      }
      int e = s.indexOf(end, from);
      if (e == -1)
         return null;
      return s.substring(from, e);
   }

   /**
    * Returns the first RFC 2047 encoded word ("=?charset?B|Q?text?=") in s, or null when s holds
    * none.
    */
   public String getMimeCodedString(String s)
   {
      if (s == null)
         return null;
      Matcher m = Pattern.compile("=\\?[^?\\s]+\\?[bBqQ]\\?[^?\\s]*\\?=").matcher(s);
      if (m.find())
         return m.group();
      return null;
   }

   /**
    * Reads the stream to its end and returns its bytes as text in the platform charset. The stream
    * is not closed.
    */
   public String streamToString(InputStream is) throws IOException
   {
      return new String(streamToBytes(is));
   }

   private byte[] streamToBytes(InputStream is) throws IOException
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int len;
      while ((len = is.read(buf)) != -1)
         baos.write(buf, 0, len);
      return baos.toByteArray();
   }

   /**
    * Returns a stream of the bytes of s in the platform charset; null gives null.
    */
   public InputStream stringToStream(String s)
   {
      if (s == null)
         return null;
      return new ByteArrayInputStream(s.getBytes());
   }

   /**
    * Returns a stream of the bytes of s in the given charset; null gives null.
    */
   public InputStream stringToStream(String s, String encoding) throws UnsupportedEncodingException
   {
      if (s == null)
         return null;
      return new ByteArrayInputStream(s.getBytes(encoding));
   }

   /**
    * Base64 of the bytes of s in the platform charset.
    */
   public String encodeToBase64(String s)
   {
      return Base64.getEncoder().encodeToString(s.getBytes());
   }

   /**
    * Base64 of all bytes of the stream.
    */
   public String encodeToBase64(InputStream is) throws IOException
   {
      return Base64.getEncoder().encodeToString(streamToBytes(is));
   }

   /**
    * Decodes Base64 text (line breaks and other white space are ignored) to text in the platform
    * charset.
    */
   public String decodeFromBase64(String s)
   {
      return new String(Base64.getMimeDecoder().decode(s));
   }

   /**
    * Decodes Base64 text to a stream of its bytes.
    */
   public InputStream decodeFromBase64ToStream(String s)
   {
      return new ByteArrayInputStream(Base64.getMimeDecoder().decode(s));
   }

   /**
    * True when s, leaving out white space, is non-empty Base64: only Base64 characters, at most two
    * "=" at the end and a length that is a multiple of 4.
    */
   public boolean isBase64(String s)
   {
      if (s == null)
         return false;
      int count = 0;
      int pad = 0;
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         if (Character.isWhitespace(c))
            continue;
         if (c == '=')
         {
            pad++;
            if (pad > 2)
               return false;
         } else
         {
            if (pad > 0 || BASE64_CHARS.indexOf(c) == -1)
               return false;
         }
         count++;
      }
      return count > 0 && count % 4 == 0;
   }

   /**
    * isBase64 over everything the stream holds; the stream is read to its end.
    */
   public boolean isBase64(InputStream is) throws IOException
   {
      return isBase64(new String(streamToBytes(is), "ISO-8859-1"));
   }

   /**
    * The stack trace of t as text.
    */
   public String exceptionToString(Throwable t)
   {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      pw.flush();
      return sw.toString();
   }

   /**
    * Two upper-case hex digits for each byte, e.g. {0x0a, (byte) 0xff} gives "0AFF".
    */
   public String toHexString(byte[] b)
   {
      StringBuffer sb = new StringBuffer(b.length * 2);
      for (int i = 0; i < b.length; i++)
      {
         String h = Integer.toHexString(b[i] & 0xff).toUpperCase();
         if (h.length() == 1)
            sb.append('0');
         sb.append(h);
      }
      return sb.toString();
   }

   /**
    * The bytes that a hex string (two digits a byte, either case) stands for; the reverse of
    * toHexString.
    */
   public byte[] hexToByte(String s)
   {
      byte[] b = new byte[s.length() / 2];
      for (int i = 0; i < b.length; i++)
         b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
      return b;
   }

   /**
    * Encodes the characters that HTML gives a meaning (&amp; &lt; &gt; &quot;) so the text shows
    * as it is; null gives null.
    */
   public String encodeHtml(String s)
   {
      if (s == null)
         return null;
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         switch (c)
         {
         case '&':
            sb.append("&amp;");
            break;
         case '<':
            sb.append("&lt;");
            break;
         case '>':
            sb.append("&gt;");
            break;
         case '"':
            sb.append("&quot;");
            break;
         default:
            sb.append(c);
         }
      }
      return sb.toString();
   }
}
