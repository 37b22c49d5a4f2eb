package valdator.roiprotocols.imap.server;

/**
 * Mailbox names in IMAP are sent in modified UTF-7 (RFC 3501, 5.1.3): printable US-ASCII stands
 * for itself, "&amp;" is sent as "&amp;-", every other run of characters as its UTF-16 code units in
 * base64 with ',' for '/' and without padding, between "&amp;" and "-".
 */
public class ImapUtils
{
    //~ Static fields/initializers ---------------------------------------------

    private static final String BASE64 =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+,";

    //~ Methods ----------------------------------------------------------------

    /**
     * Decodes a mailbox name from modified UTF-7; a malformed shifted run is kept as it stands.
     */
    public static String utf7Decode(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer result = new StringBuffer();
        int len = s.length();
        int i = 0;
        while (i < len)
        {
            char c = s.charAt(i);
            int end = (c == '&') ? s.indexOf('-', i + 1) : -1;
            if (end == -1)
            {
                result.append(c);
                i++;
            }
            else if (end == i + 1)
            {
                result.append('&');
                i = end + 1;
            }
            else
            {
                String decoded = decodeRun(s.substring(i + 1, end));
                result.append(decoded != null ? decoded : s.substring(i, end + 1));
                i = end + 1;
            }
        }
        return result.toString();
    }

    /**
     * Encodes a mailbox name in modified UTF-7.
     */
    public static String utf7Encode(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer result = new StringBuffer();
        int len = s.length();
        int i = 0;
        while (i < len)
        {
            char c = s.charAt(i);
            if (c == '&')
            {
                result.append("&-");
                i++;
            }
            else if (c >= 0x20 && c <= 0x7e)
            {
                result.append(c);
                i++;
            }
            else
            {
                int start = i;
                while (i < len && (s.charAt(i) < 0x20 || s.charAt(i) > 0x7e))
                {
                    i++;
                }
                result.append('&').append(encodeRun(s.substring(start, i))).append('-');
            }
        }
        return result.toString();
    }

    private static String encodeRun(String run)
    {
        StringBuffer out = new StringBuffer();
        int bits = 0;
        int bitCount = 0;
        for (int i = 0; i < run.length(); i++)
        {
            bits = (bits << 16) | run.charAt(i);
            bitCount += 16;
            while (bitCount >= 6)
            {
                bitCount -= 6;
                out.append(BASE64.charAt((bits >> bitCount) & 0x3f));
            }
        }
        if (bitCount > 0)
        {
            out.append(BASE64.charAt((bits << (6 - bitCount)) & 0x3f));
        }
        return out.toString();
    }

    private static String decodeRun(String run)
    {
        StringBuffer out = new StringBuffer();
        int bits = 0;
        int bitCount = 0;
        for (int i = 0; i < run.length(); i++)
        {
            int v = BASE64.indexOf(run.charAt(i));
            if (v == -1)
            {
                return null;
            }
            bits = (bits << 6) | v;
            bitCount += 6;
            if (bitCount >= 16)
            {
                bitCount -= 16;
                out.append((char) ((bits >> bitCount) & 0xffff));
            }
        }
        return out.toString();
    }
}
