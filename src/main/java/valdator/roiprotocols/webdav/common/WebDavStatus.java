package valdator.roiprotocols.webdav.common;

import java.util.Hashtable;

/**
 * Reason phrases of the HTTP status codes (RFC 2616) and of those that WebDAV adds (RFC 2518),
 * as written in the status lines of a multistatus answer.
 */
public class WebDavStatus
{
    private static final Hashtable statusTexts = new Hashtable();

    static
    {
        add(100, "Continue");
        add(101, "Switching Protocols");
        add(102, "Processing");
        add(200, "OK");
        add(201, "Created");
        add(202, "Accepted");
        add(203, "Non-Authoritative Information");
        add(204, "No Content");
        add(205, "Reset Content");
        add(206, "Partial Content");
        add(207, "Multi-Status");
        add(300, "Multiple Choices");
        add(301, "Moved Permanently");
        add(302, "Found");
        add(303, "See Other");
        add(304, "Not Modified");
        add(305, "Use Proxy");
        add(307, "Temporary Redirect");
        add(400, "Bad Request");
        add(401, "Unauthorized");
        add(402, "Payment Required");
        add(403, "Forbidden");
        add(404, "Not Found");
        add(405, "Method Not Allowed");
        add(406, "Not Acceptable");
        add(407, "Proxy Authentication Required");
        add(408, "Request Timeout");
        add(409, "Conflict");
        add(410, "Gone");
        add(411, "Length Required");
        add(412, "Precondition Failed");
        add(413, "Request Entity Too Large");
        add(414, "Request-URI Too Long");
        add(415, "Unsupported Media Type");
        add(416, "Requested Range Not Satisfiable");
        add(417, "Expectation Failed");
        add(422, "Unprocessable Entity");
        add(423, "Locked");
        add(424, "Failed Dependency");
        add(500, "Internal Server Error");
        add(501, "Not Implemented");
        add(502, "Bad Gateway");
        add(503, "Service Unavailable");
        add(504, "Gateway Timeout");
        add(505, "HTTP Version Not Supported");
        add(507, "Insufficient Storage");
    }

    private static void add(int status, String text)
    {
        statusTexts.put(new Integer(status), text);
    }

    /**
     * @return the reason phrase of the status, or "" for an unknown one
     */
    public static String getStatusText(int status)
    {
        String text = (String) statusTexts.get(new Integer(status));
        return text == null ? "" : text;
    }
}
