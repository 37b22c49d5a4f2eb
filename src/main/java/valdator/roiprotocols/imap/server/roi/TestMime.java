/*
 * Standalone check of header re-encoding for raw mail text. prepareBody normalizes line endings
 * and hands each encoded-word header value to decodeEncodeField, which decodes it and re-encodes
 * it as ISO-8859-1 quoted-printable words; main runs these steps on sample strings and on a mail
 * file, printing results to standard error.
 */
package valdator.roiprotocols.imap.server.roi;

import valdator.commons.string.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;

import javax.mail.internet.MimeUtility;

public class TestMime {

    private static String prepareBody(String s) throws Exception {
 
        s = s.replaceAll("\r\n", "\n");
        // Lower-case ISO-8859-1 and Cp1252 Q prefixes are both rewritten to the upper-case
        // ISO-8859-1 form.
        s = s.replaceAll("\\?iso-8859-1\\?q\\?", "?ISO-8859-1?Q?");
        s = s.replaceAll("\\?Cp1252\\?Q\\?", "?ISO-8859-1?Q?");
        StringUtils stringUtils = new StringUtils();

        BufferedReader br = new BufferedReader(new StringReader(s));

        StringBuffer result = new StringBuffer();
        String line;
        while ((line = br.readLine()) != null) {

            // Only lines with an encoded word after ": " are rewritten; the span runs from after
            // ": " through the last "?=", e.g. in "Subject: =?ISO-8859-1?Q?a?=" startPos is 7 and
            // the span starts at 9.
            if ((line.indexOf(": =?") != -1 ) && (line.indexOf("?=") != -1)) {
 
                System.err.println(line);
                int startPos = line.indexOf(": =?");
                int endPos = line.lastIndexOf("?=");

                String mid = line.substring(startPos + 2, endPos + 2);
                System.err.println("Mid: " + mid);
                mid = decodeEncodeField(mid);
                System.err.println("Mid2: " + mid);
                line = line.substring(0, startPos + 2) + mid + line.substring(endPos + 2);
                System.err.println("newline: " + line);
            }
            
            line = line.replaceAll("\n", "");

            
            // Every line, the last included, gets a CRLF ending.
            result.append(line+"\r\n");

        }

        return result.toString();
    }

    /**
     * The encoded-word markers ?Q?, ?B?, =? and ?= are parked under placeholders so that any other
     * question mark and every percent sign can be hidden before decoding, then the markers are
     * restored.
     */
    private static String decodeEncodeField(String s) throws Exception {

        StringUtils stringUtils = new StringUtils();
        s = s.replaceAll("\\?Q\\?","##QUESTQQUEST##");
        s = s.replaceAll("\\?q\\?", "##QUESTQQUEST##");
        
        s = s.replaceAll("\\?B\\?", "##QUESTBQUEST##");
        s = s.replaceAll("\\?b\\?", "##QUESTBQUEST##");
        
        s = s.replaceAll("=\\?", "##=QUEST##");
        s = s.replaceAll("\\?=", "##QUEST=##");
        s = s.replaceAll("\\?", "##QUEST##");
        s = s.replaceAll("\\%", "##PROZ##");

        s = s.replaceAll("##=QUEST##", "=?");
        s = s.replaceAll("##QUEST=##", "?=");

        s = s.replaceAll("##QUESTQQUEST##", "?Q?");
        s = s.replaceAll("##QUESTBQUEST##", "?B?");

        try {
            s = MimeUtility.decodeText(s);
        } catch (Exception e) {
            // nicht dekodierbar, Text bleibt unveraendert
        }
        
        s = stringUtils.strReplace(s, "\"", "");
        s = stringUtils.strReplace(s, "\r", "");
        s = stringUtils.strReplace(s, "\n", "");

        // Re-encodes as ISO-8859-1 Q; text that is plain ASCII comes back as is, leaving the
        // hidden marks intact.
        s = MimeUtility.encodeText(s, "ISO-8859-1", "Q");

        // Hidden question marks and percent signs become their Q-encoded bytes, 3F and 25 hex.
        s = s.replaceAll("##QUEST##", "=3F");
        s = s.replaceAll("##PROZ##", "=25");

        // Wraps text that now holds such codes but no encoded word, e.g. main's "Test %" becomes
        // "Test =25" and then "=?ISO-8859-1?Q?Test =25?=".
        if ((s.indexOf("=3F") != -1 || s.indexOf("=25") != -1) && (s.indexOf("=?") == -1)) {
            s = "=?ISO-8859-1?Q?" + s + "?=";
        }
        
        s = s.replaceAll("\r","");
        s = s.replaceAll("\n","");
        s = stringUtils.strReplace(s, "\\", "");
            
        return s;
    }
    
    public static void main(String[] args) {

        try {
            String   s = MimeUtility.encodeText("_Research_zur_R\u00e4cker_Immobilien_AG_(Kaufen):_Kapitalerh\u00f6hung_schafft_gro\u00dfes_Wachstumspotenzial","ISO-8859-1", "Q");
          s = s.replaceAll("\r","");
          s = s.replaceAll("\n","");
            
            String s1 = "xx\r\nyy\rzz\r";
            // Parks CRLF under a marker so lone CRs become CRLF without doubling existing pairs:
            // "xx\r\nyy\rzz\r" turns into "xx\r\nyy\r\nzz\r\n".
            s1 = s1.replaceAll("\r\n", "##ODOA##");
            s1 = s1.replaceAll("\r", "\r\n");
            s1 = s1.replaceAll("##ODOA##", "\r\n");
            System.err.println("out: "+ s1);
            
            String s2 = "=?iso-8859-1?q?=42=72=69=6e=67=65=6e=20=53=69=65=20=49=68=72=20=50=6f=72=74=66=6f=6c=69=6f=20=69=6e=73=20=4c=6f=74=21=20=20=2d=20=44=65=72=20=49=4e=56=45=53=43=4f=20=47=6c=6f=62=61=6c=20=52=65=61=6c=20=45=73=74=61=74=65=20=53=65=63=75=72=69=74=69=65=73=20=46=75=6e=64?=";
            System.err.println("Decoded: " + MimeUtility.decodeText(s2));

            String s4 = "?iso-8859-1?q?=FE?=";
            s4 = s4.replaceAll("\\?iso-8859-1\\?q\\?", "?ISO-8859-1?Q?");
            System.err.println("S4: " + s4);
            
            // Reads and writes fixed file paths; the output uses the platform's default charset.
            FileInputStream fis = new FileInputStream("c:\\test.eml");
            StringUtils stringUtils = new StringUtils();
            String mail = stringUtils.streamToString(fis);
            fis.close();
            long time = System.currentTimeMillis();
            mail = prepareBody(mail);
            System.err.println("Time: " + (System.currentTimeMillis() - time));

            System.err.println(mail);
            FileOutputStream fos = new FileOutputStream("c:\\out.eml");
            fos.write(mail.getBytes());
            fos.close();
            
            System.err.println(decodeEncodeField("Test %"));
            
        } catch (Exception e) {

            e.printStackTrace(System.err);

        }

    }

}
