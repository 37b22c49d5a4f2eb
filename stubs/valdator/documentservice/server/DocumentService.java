package valdator.documentservice.server;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.commons.utils.TempFile;
import valdator.documentservice.client.beans.DocumentServiceLoginRequestBean;
import valdator.documentservice.client.beans.DocumentServiceLoginResponseBean;
import valdator.documentservice.client.beans.DocumentServiceRequestBean;
import valdator.documentservice.client.beans.DocumentServiceResponseBean;
import valdator.roi.lucene.common.RoiHtml2Text;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.GenericWebService;


import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;


import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the document-conversion server, whose "DocumentService" web service
 * (documentServiceLogin, callDocumentService, documentServiceLogout) DocumentServiceWSUtils calls;
 * the server is not part of this tree. It converts what it can here: plain text to text as it is,
 * HTML to text through the tree's RoiHtml2Text, text and HTML to the page of the HTML view, and a
 * form document (an OpenOffice/StarOffice text document or a plain text) by putting the parameters'
 * values into the template's user fields, and a filled text document (sxw, odt) to a PDF of its
 * paragraphs' text, a plain text to a PDF of its lines, through the served iText, and prints a
 * text document (printSXW) as such a PDF on the named printer, one of the print services of this
 * machine that getAllPrinters lists (e.g. CUPS' PDF printer that scripts/cups.sh adds). Every other
 * service answers "failed", as the server does for a conversion it cannot make. Files move through
 * /dynawebservices/wsfiling (DocumentServiceFileServlet); a session reads only the files it
 * uploaded or was answered.
 */
public class DocumentService extends GenericWebService
{
    /** Session attribute of a logged-in session: the user name. */
    static final String USER_ATTRIBUTE = "DocumentServiceUser";

    /** Session attribute of a logged-out session: the user name it had. */
    static final String LOGGED_OUT_USER_ATTRIBUTE = "DocumentServiceLoggedOutUser";

    /** Session attribute: the set of file paths the session may read. */
    static final String FILES_ATTRIBUTE = "DocumentServiceFiles";

    /** The prefix of the name of a user field's master. */
    static final String USER_FIELD_MASTER = "com.sun.star.text.FieldMaster.User.";

    /** How long a file of the service is kept. */
    static final long FILE_TIME_TO_LIVE = 2 * 3600 * 1000;

    public DocumentServiceLoginResponseBean documentServiceLogin(DocumentServiceLoginRequestBean requestBean) throws Exception
    {
        WebServiceSessionBean session = initWebService(requestBean);
        DocumentServiceLoginResponseBean responseBean = new DocumentServiceLoginResponseBean();
        responseBean.setWsSessionId(session.getWsSessionId());
        if (requestBean.getUserName() != null && requestBean.getUserName().length() > 0)
        {
            // a sign-in service is not rebuilt: the named user is taken as logged in
            session.setAttribute(USER_ATTRIBUTE, requestBean.getUserName());
        }
        else if (session.getAttribute(LOGGED_OUT_USER_ATTRIBUTE) != null)
        {
            // the client's loginInternal: a session that logged out is revalidated by its id
            session.setAttribute(USER_ATTRIBUTE, session.getAttribute(LOGGED_OUT_USER_ATTRIBUTE));
        }
        else if (session.getAttribute(USER_ATTRIBUTE) == null)
        {
            responseBean.setErrorKey("NOT_LOGGED_IN");
            responseBean.setLogError("session " + session.getWsSessionId() + " is not logged in");
        }
        return responseBean;
    }

    public DynaGenericResponseBean documentServiceLogout(DynaGenericRequestBean requestBean) throws Exception
    {
        WebServiceSessionBean session = initWebService(requestBean);
        if (session.getAttribute(USER_ATTRIBUTE) != null)
            session.setAttribute(LOGGED_OUT_USER_ATTRIBUTE, session.getAttribute(USER_ATTRIBUTE));
        session.setAttribute(USER_ATTRIBUTE, null);
        session.setAttribute(FILES_ATTRIBUTE, null);
        DynaGenericResponseBean responseBean = new DynaGenericResponseBean();
        responseBean.setWsSessionId(session.getWsSessionId());
        return responseBean;
    }

    public DocumentServiceResponseBean callDocumentService(DocumentServiceRequestBean requestBean) throws Exception
    {
        WebServiceSessionBean session = initWebService(requestBean);
        DocumentServiceResponseBean responseBean = new DocumentServiceResponseBean();
        responseBean.setWsSessionId(session.getWsSessionId());
        if (session.getAttribute(USER_ATTRIBUTE) == null)
        {
            responseBean.setErrorKey("NOT_LOGGED_IN");
            responseBean.setLogError("session " + session.getWsSessionId() + " is not logged in");
            return responseBean;
        }
        Hashtable parameters = new Hashtable();
        String[] names = requestBean.getParameterNames();
        for (int i = 0; names != null && i < names.length; i++)
        {
            String value = requestBean.getParameterValues()[i];
            parameters.put(names[i], value != null ? value : "");
        }
        Hashtable result = new Hashtable();
        String service = requestBean.getServiceName() != null ? requestBean.getServiceName() : "";
        String conversion = conversionOf(service);
        if (conversion == null)
        {
            result.put("failed", "the service " + service + " is not available");
        }
        else if (parameters.containsKey("checkServiceAvailable"))
        {
            result.put("ServiceIsAvailable", "true");
        }
        else if (conversion.equals("PRINTERS"))
        {
            StringBuffer printers = new StringBuffer();
            PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
            for (int i = 0; i < services.length; i++)
                printers.append(i > 0 ? "||" : "").append(services[i].getName());
            result.put("printerNames", printers.toString());
        }
        else
        {
            File input = readableFile(session, (String) parameters.get("inputFile"));
            if (input == null)
            {
                result.put("failed", "no input file");
            }
            else
            {
                parameters.remove("inputFile");
                File output = TempFile.createTempFile(FILE_TIME_TO_LIVE);
                convert(conversion, input, output, parameters);
                addFile(session, output);
                result.put("outputFile", output.getAbsolutePath());
            }
        }
        String[] resultNames = new String[result.size()];
        String[] resultValues = new String[result.size()];
        int i = 0;
        for (Enumeration keys = result.keys(); keys.hasMoreElements(); i++)
        {
            resultNames[i] = (String) keys.nextElement();
            resultValues[i] = (String) result.get(resultNames[i]);
        }
        responseBean.setParameterNames(resultNames);
        responseBean.setParameterValues(resultValues);
        return responseBean;
    }

    /**
     * The conversion a service name stands for (TXT2TXT, HTML2TXT, TXT2HTML, HTML2HTML, FORM, PDF,
     * PRINT or PRINTERS), or null for a service this stand-in does not have.
     */
    static String conversionOf(String service)
    {
        if (service.equals("printSXW"))
            return "PRINT";
        if (service.equals("getAllPrinters"))
            return "PRINTERS";
        if (service.equals("convertFormDocument"))
            return "FORM";
        if (service.matches("convert(SXW|ODT|TXT|TEXT)2PDF"))
            return "PDF";
        Matcher m = Pattern.compile("convert(TXT|TEXT|HTM|HTML)2(TXT|HTML)").matcher(service);
        if (!m.matches())
            return null;
        return (m.group(1).startsWith("HTM") ? "HTML" : "TXT") + "2" + m.group(2);
    }

    static void convert(String conversion, File input, File output, Hashtable parameters) throws Exception
    {
        byte[] content = read(new FileInputStream(input));
        byte[] result;
        if (conversion.equals("FORM"))
        {
            result = fillForm(content, parameters);
        }
        else if (conversion.equals("PDF") || conversion.equals("PRINT"))
        {
            result = toPdf(content);
            if (conversion.equals("PRINT"))
                print(result, (String) parameters.get("printerName"), input.getName());
        }
        else if (conversion.equals("HTML2TXT"))
        {
            RoiHtml2Text html2Text = new RoiHtml2Text();
            // the page is read with the platform's charset, the one its text is written back in
            html2Text.parse(new InputStreamReader(new FileInputStream(input)));
            result = html2Text.getText().getBytes();
        }
        else if (conversion.equals("TXT2TXT") || conversion.equals("HTML2HTML"))
        {
            result = content;
        }
        else
        {
            // one page, not zipped: the HTML view keeps it as its index.html
            result = ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body><pre>"
                    + escape(new String(content, "UTF-8")) + "</pre></body></html>").getBytes("UTF-8");
        }
        OutputStream os = new FileOutputStream(output);
        try
        {
            os.write(result);
        }
        finally
        {
            os.close();
        }
    }

    /**
     * Hands a PDF to the print service of the given name, as a job named after the file it came from.
     */
    static void print(byte[] pdf, String printerName, String jobName) throws Exception
    {
        PrintService[] services = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.PDF, null);
        for (int i = 0; i < services.length; i++)
        {
            if (services[i].getName().equalsIgnoreCase(printerName))
            {
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                attributes.add(new JobName(jobName, null));
                services[i].createPrintJob().print(new SimpleDoc(new ByteArrayInputStream(pdf), DocFlavor.INPUT_STREAM.PDF, null), attributes);
                return;
            }
        }
        throw new Exception("printer " + printerName + " not found");
    }

    /**
     * Puts the parameters' values into the user fields of a form document: the fields' declarations
     * (text:user-field-decl) take the value and each use of a field (text:user-field-get) shows it.
     * A zipped document (sxw, odt) has its XML parts filled, anything else is filled as one text.
     */
    static byte[] fillForm(byte[] template, Hashtable parameters) throws Exception
    {
        ZipInputStream zis = new ZipInputStream(new java.io.ByteArrayInputStream(template));
        ZipEntry entry = zis.getNextEntry();
        if (entry == null)
        {
            return fillFields(new String(template, "UTF-8"), parameters).getBytes("UTF-8");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(out);
        for (; entry != null; entry = zis.getNextEntry())
        {
            byte[] data = read(zis);
            if (entry.getName().endsWith(".xml"))
                data = fillFields(new String(data, "UTF-8"), parameters).getBytes("UTF-8");
            ZipEntry newEntry = new ZipEntry(entry.getName());
            // the mimetype entry stays stored (uncompressed), as the format requires
            if (entry.getMethod() == ZipEntry.STORED)
            {
                CRC32 crc = new CRC32();
                crc.update(data);
                newEntry.setMethod(ZipEntry.STORED);
                newEntry.setSize(data.length);
                newEntry.setCrc(crc.getValue());
            }
            zos.putNextEntry(newEntry);
            zos.write(data);
            zos.closeEntry();
        }
        zos.close();
        return out.toByteArray();
    }

    /**
     * A PDF of the text of a zipped text document: each paragraph and heading of its content.xml,
     * field values included, as one paragraph of the PDF. Anything else is a plain text, each of
     * its lines one paragraph.
     */
    static byte[] toPdf(byte[] document) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        com.lowagie.text.Document pdf = new com.lowagie.text.Document();
        PdfWriter.getInstance(pdf, out);
        pdf.open();
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(document));
        ZipEntry entry = zis.getNextEntry();
        if (entry == null)
        {
            String[] lines = new String(document, "UTF-8").split("\r?\n");
            for (int i = 0; i < lines.length; i++)
                pdf.add(new Paragraph(lines[i].length() > 0 ? lines[i] : " "));
            pdf.close();
            return out.toByteArray();
        }
        while (entry != null && !entry.getName().equals("content.xml"))
            entry = zis.getNextEntry();
        if (entry == null)
            throw new Exception("the document has no content.xml");
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // the office's DTD is not at hand and not needed
        builder.setEntityResolver(new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
        });
        org.w3c.dom.Document content = builder.parse(new ByteArrayInputStream(read(zis)));
        addParagraphs(content.getDocumentElement(), pdf);
        pdf.close();
        return out.toByteArray();
    }

    private static void addParagraphs(Node node, com.lowagie.text.Document pdf) throws Exception
    {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeName().equals("text:p") || child.getNodeName().equals("text:h"))
            {
                StringBuffer text = new StringBuffer();
                appendText(child, text);
                // an empty paragraph keeps its line
                pdf.add(new Paragraph(text.length() > 0 ? text.toString() : " "));
            }
            else
            {
                addParagraphs(child, pdf);
            }
        }
    }

    private static void appendText(Node node, StringBuffer text)
    {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.TEXT_NODE)
                text.append(child.getNodeValue());
            else if (child.getNodeName().equals("text:s"))
                text.append(" ");
            else if (child.getNodeName().equals("text:tab") || child.getNodeName().equals("text:tab-stop"))
                text.append("\t");
            else if (child.getNodeName().equals("text:line-break"))
                text.append("\n");
            else
                appendText(child, text);
        }
    }

    private static String fillFields(String xml, Hashtable parameters)
    {
        for (Enumeration keys = parameters.keys(); keys.hasMoreElements();)
        {
            String name = (String) keys.nextElement();
            String value = escape((String) parameters.get(name));
            // a parameter names the field by its field master, as the office's API does
            String field = name.startsWith(USER_FIELD_MASTER) ? name.substring(USER_FIELD_MASTER.length()) : name;
            String quotedName = Pattern.quote(field);
            Matcher decl = Pattern.compile("<text:user-field-decl\\b[^>]*\\btext:name=\"" + quotedName + "\"[^>]*>").matcher(xml);
            StringBuffer sb = new StringBuffer();
            while (decl.find())
            {
                String tag = decl.group().replaceAll("((?:office|text):string-value=)\"[^\"]*\"", "$1\"" + Matcher.quoteReplacement(value) + "\"");
                decl.appendReplacement(sb, Matcher.quoteReplacement(tag));
            }
            decl.appendTail(sb);
            xml = sb.toString();
            xml = xml.replaceAll("(<text:user-field-get\\b[^>]*\\btext:name=\"" + quotedName + "\"[^>]*>)[^<]*(</text:user-field-get>)",
                    "$1" + Matcher.quoteReplacement(value) + "$2");
        }
        return xml;
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] read(InputStream is) throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) >= 0)
            baos.write(buffer, 0, read);
        if (!(is instanceof ZipInputStream))
            is.close();
        return baos.toByteArray();
    }

    /**
     * Marks a file as one the session may read.
     */
    static synchronized void addFile(WebServiceSessionBean session, File file)
    {
        Set files = (Set) session.getAttribute(FILES_ATTRIBUTE);
        if (files == null)
        {
            files = new HashSet();
            session.setAttribute(FILES_ATTRIBUTE, files);
        }
        files.add(file.getAbsolutePath());
    }

    /**
     * The file of the path when the session is logged in and may read it, else null.
     */
    static synchronized File readableFile(WebServiceSessionBean session, String path)
    {
        if (session == null || session.getAttribute(USER_ATTRIBUTE) == null || path == null)
            return null;
        Set files = (Set) session.getAttribute(FILES_ATTRIBUTE);
        return files != null && files.contains(path) ? new File(path) : null;
    }
}
