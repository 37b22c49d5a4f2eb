/*
 * Renders a report configured in a MetaDb tree under
 * "MAIN_MODULE_MANAGEMENT/reporting/control/reports/<name>" with JasperReports, and either writes
 * it as HTML, PDF or RTF to a caller stream or sends it to a named printer. process drives each
 * call: it resets JRHashDataSource parameters, copies configured stream files and sub-report
 * templates into temporary files, and adds them and fixed values to the caller's parameter table.
 * It then loads, compiles and fills the main template and dispatches on the output type.
 * getReportXml and handleHtmlOutput share replaceTable, so editing markers put into the template
 * before compiling are resolved after HTML export. Temporary files and sub-report streams
 * collected in the two clean-up lists are released in process's finally block.
 */
package valdator.reporting.processing;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.commons.utils.TempFile;
import valdator.reporting.common.ReportingInputStream;
import valdator.reporting.datasources.JRHashDataSource;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.export.JRRtfExporter;

public class ProcessReport
{
    private MetaDb metaDb = null;
    private SessionController sessionController = null;
    /**
     * Maps markers such as "$1$" to the HTML pen link that replaces them; getReportXml rebuilds it
     * on each call and handleHtmlOutput reads it.
     */
    private Hashtable replaceTable = null;
    /**
     * Temporary files that process deletes when it finishes, filled by handleStreams and
     * handleSubReports.
     */
    private ArrayList cleanUpList = null;
    /**
     * Sub-report streams on which process calls reallyClose when it finishes.
     */
    private ArrayList cleanUpStreamList = null;

    /**
     * Any failure while getting the MetaDb instance is swallowed; because both fields are set
     * inside the same try, such a failure leaves metaDb and sessionController both null.
     */
    public ProcessReport(final SessionController sessionController)
    {
        super();
        try
        {
            this.metaDb = sessionController.getMetaDbInstance();
            this.sessionController = sessionController;
        }
        catch (final Throwable e)
        {
            ;
        }
    }

    /**
     * The caller's parameters table is changed: stream files, sub-report streams and configured
     * fixed values are added, and for print output the printer keys are removed. The HTML, PDF and
     * RTF paths close outputStream; the print path does not touch it.
     */
    public void process(final String reportName, final Hashtable parameters, final String outputType, final OutputStream outputStream, final boolean forEditing)
            throws Throwable
    {
        // The lists are recreated on each call, so the finally block releases only what this call
        // registered.
        this.cleanUpList = new ArrayList();
        this.cleanUpStreamList = new ArrayList();
        try
        {
            final Enumeration enumer = parameters.keys();
            while (enumer.hasMoreElements())
            {
                final String key = (String) enumer.nextElement();
                final Object value = parameters.get(key);

                if (value instanceof JRHashDataSource)
                {
                    final JRHashDataSource hashDataSource = (JRHashDataSource) value;
                    hashDataSource.reset();
                }
            }

            final String baseKey = "MAIN_MODULE_MANAGEMENT/reporting/control/reports/" + reportName;

            // Streams and sub-reports are loaded before filling so their files and streams are
            // already in parameters; if either step throws, the files registered so far are still
            // removed in the finally block.
            this.handleStreams(baseKey, parameters);
            this.handleSubReports(baseKey, parameters);

            // Only the first value of each property is used; ReportTemplate is a path that
            // getReportXml resolves through the session controller.
            final String mainReportTemplate = this.metaDb.getSimplePropertyValue(baseKey + "/main/ReportTemplate")[0];
            final String mainReportName = this.metaDb.getSimplePropertyValue(baseKey + "/main/ReportName")[0];
            final String mainDataSourceName = this.metaDb.getSimplePropertyValue(baseKey + "/main/DataSourceName")[0];
            // The data source is looked up by name in the caller's parameters before
            // fillParameters runs, so the caller must supply it; the File and ReportingInputStream
            // values added above are not JRDataSource instances.
            final JRDataSource dataSource = (JRDataSource) parameters.get(mainDataSourceName);

            // Fixed values are put after the caller's, so a name listed in ParameterNames replaces
            // a caller value with the same key.
            this.fillParameters(baseKey + "/main", parameters);

            // With forEditing set, the template comes back with "$n$" markers in front of editable
            // fields and parameters, and replaceTable holds their links before handleHtmlOutput
            // runs.
            String mainReportXml = this.getReportXml(mainReportTemplate, forEditing);

            final StringUtils stringUtils = new StringUtils();
            final InputStream templateXml = stringUtils.stringToStream(mainReportXml, "UTF-8");

            final JasperDesign jasperDesign = JasperManager.loadXmlDesign(templateXml);
            final JasperReport jasperReport = JasperManager.compileReport(jasperDesign);
            // The whole parameters table, including stream files and sub-report streams, is handed
            // to the fill.
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);

            // The output type is matched exactly and case-sensitively; any other value produces no
            // output and leaves outputStream open.
            if (outputType.equals("html"))
            {
                this.handleHtmlOutput(jasperPrint, outputStream, forEditing);
            }
            else if (outputType.equals("pdf"))
            {
                this.handlePdfOutput(jasperPrint, outputStream);
            }
            else if (outputType.equals("rtf"))
            {
                this.handleRtfOutput(jasperPrint, outputStream);
            }
            else if (outputType.equals("print"))
            {
                this.handlePrintOutput(jasperPrint, parameters);
            }
        }
        finally
        {
            // Each delete and close has its own try, so one failure does not stop the rest of the
            // clean-up.
            if (this.cleanUpList != null)
            {
                final int len = this.cleanUpList.size();
                for (int i = 0; i < len; i++)
                {
                    try
                    {
                        final File file = (File) this.cleanUpList.get(i);
                        file.delete();
                    }
                    catch (final Exception e)
                    {
                        ;
                    }
                }
            }

            if (this.cleanUpStreamList != null)
            {
                final int len = this.cleanUpStreamList.size();
                for (int i = 0; i < len; i++)
                {
                    try
                    {
                        final ReportingInputStream stream = (ReportingInputStream) this.cleanUpStreamList.get(i);
                        stream.reallyClose();
                    }
                    catch (final Exception e)
                    {
                        ;
                    }
                }
            }
        }
    }

    /**
     * Exports to a temporary HTML file in the working directory and reads it back into a string.
     * It then deletes the file and its image folder, rewrites markers and image paths, and writes
     * the result to outputStream and closes it.
     */
    private void handleHtmlOutput(final JasperPrint jasperPrint, final OutputStream outputStream, final boolean forEditing) throws Throwable
    {
        final StringUtils stringUtils = new StringUtils();
        final String fileName = "tmpHtmlFile_" + System.currentTimeMillis() + ".html";
        final File htmlFile = new File(fileName);
        String html = null;
        try
        {
            JasperExportManager.exportReportToHtmlFile(jasperPrint, htmlFile.getAbsolutePath());
            final FileInputStream fis = new FileInputStream(htmlFile);
            html = stringUtils.streamToString(fis);
            fis.close();
        }
        finally
        {
            try
            {
                // JasperReports writes the images of an HTML export into a folder named after the
                // file plus "_files"; deleting it recursively removes them.
                final File subFolder = new File(fileName + "_files");
                this.deleteRec(subFolder);
                htmlFile.delete();
            }
            catch (final Exception e)
            {
                ;
            }
        }

        long time = System.currentTimeMillis();
        // Only markers $1$ to $999$ are checked; each one found is replaced by its replaceTable
        // entry, e.g. "$1$" becomes the pen link for the first editable field.
        for (int i = 1; i < 1000; i++)
        {
            if (html.indexOf("$" + i + "$") != -1)
            {
                html = stringUtils.strReplace(html, "$" + i + "$", (String) this.replaceTable.get("$" + i + "$"));
            }
        }
        System.err.println("Time Replace 3: " + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        // Every img src gets the image servlet prefix, e.g. src="pen.gif" from an inserted link
        // becomes src="/roiwebui/imageservlet/pen.gif"; the second pattern then maps any rewritten
        // src ending in "px" to px.gif.
        html = html.replaceAll("\\<img src=\"(.+?)\"", "\\<img src=\"/roiwebui/imageservlet/$1\"");
        html = html.replaceAll("\\<img src=\"(.+?)px\"", "\\<img src=\"/roiwebui/imageservlet/px.gif\"");
        System.err.println("Time Replace 4: " + (System.currentTimeMillis() - time));

        // getBytes encodes with the platform default charset.
        outputStream.write(html.getBytes());
        outputStream.close();
    }

    /**
     * Exports to a temporary PDF file and copies it to outputStream, which writeFileToOutput
     * closes; the temporary file is deleted even when export or copy fails.
     */
    private void handlePdfOutput(final JasperPrint jasperPrint, final OutputStream outputStream) throws Throwable
    {
        final String fileName = "tmpHtmlFile_" + System.currentTimeMillis() + ".pdf";
        final File pdfFile = new File(fileName);

        try
        {
            JasperExportManager.exportReportToPdfFile(jasperPrint, pdfFile.getAbsolutePath());
            this.writeFileToOutput(pdfFile, outputStream);
        }
        finally
        {
            pdfFile.delete();
        }
    }

    /**
     * Same pattern as the PDF path, with a JRRtfExporter given the target file by name.
     */
    private void handleRtfOutput(final JasperPrint jasperPrint, final OutputStream outputStream) throws Throwable
    {
        final String fileName = "tmpHtmlFile_" + System.currentTimeMillis() + ".rtf";
        final File rtfFile = new File(fileName);

        try
        {
            final JRRtfExporter exporter = new JRRtfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, rtfFile.getAbsolutePath());
            exporter.exportReport();

            this.writeFileToOutput(rtfFile, outputStream);
        }
        finally
        {
            rtfFile.delete();
        }
    }

    /**
     * Finds the print service whose name equals the "printer:name" parameter, ignoring case; if
     * none matches, it only logs and returns without error, so nothing is printed.
     */
    protected void handlePrintOutput(final JasperPrint jasperPrint, final Hashtable parameters) throws Throwable
    {
        try
        {
            final String printerName = (String) parameters.get("printer:name");
            parameters.remove("printer:name");

            // - Look up the print service whose name matches the requested printer

            PrintService chosenPrinter = null;
            PrintService ps;

            final DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            final PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            // Services are listed for the AUTOSENSE flavor with an empty attribute set; the same
            // aset then becomes the request attribute set that receives copies and orientation.
            final PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, aset);

            for (int i = 0; i < services.length; i++)
            {
                ps = services[i];

                final String name = ps.getName();
                // equalsIgnoreCase returns false for a null argument, so a missing "printer:name"
                // matches no service and every service name is logged.
                if (!name.equalsIgnoreCase(printerName))
                {
                    System.err.println("Printer: " + name);
                    continue;
                }
                chosenPrinter = ps;
                break;
            }

            if (chosenPrinter != null)
            {
                System.err.println("Found printer: " + chosenPrinter.getName());

                // - The attributes of the chosen print service are handed to the exporter
                final PrintServiceAttributeSet pSetAttrs = chosenPrinter.getAttributes();

                final JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                // Both dialogs are off so the export runs without user interaction.
                exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, new Boolean(false));
                exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, new Boolean(false));
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, pSetAttrs);

                if (parameters.containsKey("printer:copies"))
                {
                    // Copies must be a decimal string; parseInt throws NumberFormatException on
                    // other text and Copies rejects values below 1 with IllegalArgumentException,
                    // and either exception leaves the method.
                    final int copies = Integer.parseInt((String) parameters.get("printer:copies"));
                    aset.add(new Copies(copies));
                    parameters.remove("printer:copies");
                }

                if (parameters.containsKey("printer:orientation"))
                {
                    final String orientation = (String) parameters.get("printer:orientation");
                    // Any orientation value other than "printer:landscape" gives portrait.
                    if (orientation.equals("printer:landscape"))
                    {
                        aset.add(OrientationRequested.LANDSCAPE);
                    }
                    else
                    {
                        aset.add(OrientationRequested.PORTRAIT);
                    }
                    parameters.remove("printer:orientation");
                }

                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
                exporter.exportReport();

            }
            else
            {
                System.err.println("printer: " + printerName + " not found, aborting...");
            }

        }
        catch (final Throwable e)
        {
            throw e;
        }

    }

    /**
     * Copies the file in 10 KB chunks until read returns -1, then closes both the file stream and
     * the caller's outputStream, also when a read or write fails.
     */
    private void writeFileToOutput(final File file, final OutputStream outputStream) throws Throwable
    {
        final FileInputStream fis = new FileInputStream(file);

        try
        {
            final int len = 10 * 1024;
            final byte[] buffer = new byte[len];

            while (true)
            {
                final int read = fis.read(buffer, 0, len);
                if (read < 0)
                {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        }
        finally
        {
            fis.close();
            outputStream.close();
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; listFiles
     * returns null when the directory cannot be listed, and then only f itself is tried.
     */
    private void deleteRec(final File f)
    {
        if (f.isDirectory())
        {
            final File files[] = f.listFiles();
            if (files != null)
            {
                final int len = files.length;
                for (int i = 0; i < len; i++)
                {
                    this.deleteRec(files[i]);
                }
            }
        }
        f.delete();
    }

    /**
     * Returns the template unchanged.
     */
    private String replaceFonts(final String templateXml)
    {
        return templateXml;
    }

    /**
     * Reads the template through the session controller and resets replaceTable. When forEditing
     * is set, it also prefixes each editable field and parameter expression with a numbered
     * marker.
     */
    private String getReportXml(final String reportTemplate, final boolean forEditing) throws Throwable
    {
        final FileObjectClientBean fileObject = (FileObjectClientBean) this.sessionController.findGlobalObjectByPath(reportTemplate);

        final StringUtils stringUtils = new StringUtils();
        String templateXml = stringUtils.streamToString(fileObject.getContentStream());
        templateXml = this.replaceFonts(templateXml);
        this.replaceTable = new Hashtable();

        if (forEditing == true)
        {
            int i = 1;
            final String orgXml = templateXml;
            long time = System.currentTimeMillis();
            while (true)
            {
                // Lookups use orgXml, the untouched copy, because each rewritten expression still
                // contains "$F{EditAble_col}" and would be found again in templateXml.
                final String col = stringUtils.getStringFrommTrenner(orgXml, "$F{EditAble_", "}", i);
                if (col == null)
                {
                    break;
                }

                System.err.println("Col: " + col);

                // For col "Name" and i = 1, $F{EditAble_Name} becomes "$1$"+$F{EditAble_Name}, so
                // the filled text starts with $1$, which handleHtmlOutput swaps for a link calling
                // parent.editField('Name').
                templateXml = stringUtils.strReplace(templateXml, "$F{EditAble_" + col + "}", "\"$" + i + "$\"+$F{EditAble_" + col + "}");
                final String replaceWith = "<a href=\"JavaScript:parent.editField('" + col + "')\">"
                        + "<img src=\"pen.gif\" width=\"7\" height=\"7\" " + "border=\"0\"></a>";

                this.replaceTable.put("$" + i + "$", replaceWith);
                i++;
            }
            System.err.println("Time replace fields: " + (System.currentTimeMillis() - time));

            int z = 1;
            time = System.currentTimeMillis();
            while (true)
            {
                final String col = stringUtils.getStringFrommTrenner(orgXml, "$P{EditAbleParam_", "}", z);
                if (col == null)
                {
                    break;
                }

                System.err.println("Col: " + col);

                // Parameter numbers continue from i + z, and i is already one past the last field;
                // with two fields i is 3, so the first parameter gets $4$ and $3$ stays unused.
                templateXml = stringUtils.strReplace(templateXml, "$P{EditAbleParam_" + col + "}", "\"$" + (i + z) + "$\"+$P{EditAbleParam_" + col
                        + "}");
                final String replaceWith = "<a href=\"JavaScript:parent.editParam('" + col + "')\">" + "<img src=\"pen.gif\" width=\"7\" height=\"7\" "
                        + "border=\"0\"></a>";

                this.replaceTable.put("$" + (i + z) + "$", replaceWith);
                z++;
            }
            System.err.println("Time replace fields2: " + (System.currentTimeMillis() - time));

        }

        return templateXml;
    }

    /**
     * Names and values are paired by index, so ParameterValues needs at least as many entries as
     * ParameterNames; without ParameterNames nothing is added.
     */
    private void fillParameters(final String baseKey, final Hashtable parameters) throws Throwable
    {
        final String parameterNames[] = this.metaDb.getSimplePropertyValue(baseKey + "/ParameterNames");
        final String parameterValues[] = this.metaDb.getSimplePropertyValue(baseKey + "/ParameterValues");

        if (parameterNames != null)
        {
            final int len = parameterNames.length;

            for (int i = 0; i < len; i++)
            {
                parameters.put(parameterNames[i], parameterValues[i]);
            }
        }
    }

    /**
     * For each entry under "streams", resolves the path held in its first value, copies that
     * content into a temporary file and puts the File into parameters under the entry name.
     */
    private void handleStreams(final String baseKey, final Hashtable parameters) throws Throwable
    {
        final String streamList[] = this.metaDb.listSimplePropertyEntry(baseKey + "/streams");
        if (streamList != null)
        {
            final int len = streamList.length;
            for (int i = 0; i < len; i++)
            {
                final String value = this.metaDb.getSimplePropertyValue(baseKey + "/streams/" + streamList[i])[0];

                final FileObjectClientBean fileObject = (FileObjectClientBean) this.sessionController.findGlobalObjectByPath(value);

                final InputStream is = fileObject.getContentStream();
                final File tmpFile = TempFile.createTempFile(12000 * 1000l);
                // The file is registered before copying, so process deletes it even if the copy
                // fails.
                this.cleanUpList.add(tmpFile);

                final FileOutputStream fos = new FileOutputStream(tmpFile);
                try
                {

                    final int lenB = 10 * 1024;
                    final byte[] buffer = new byte[lenB];

                    while (true)
                    {
                        final int read = is.read(buffer, 0, lenB);
                        if (read < 0)
                        {
                            break;
                        }
                        fos.write(buffer, 0, read);
                    }

                }
                finally
                {
                    is.close();
                    fos.close();
                }

                parameters.put(streamList[i], tmpFile);
            }
        }
    }

    /**
     * Probes sub1, sub2 and so on while a ReportTemplate can be read; with sub1 and sub2
     * configured, the sub3 lookup throws or yields null and the loop ends. Each template is copied
     * to a temporary file and stored in parameters as a ReportingInputStream under its ReportName.
     */
    private void handleSubReports(final String baseKey, final Hashtable parameters) throws Throwable
    {
        int i = 1;

        while (true)
        {
            final String confName = "sub" + i;
            String reportTemplate = null;

            try
            {
                reportTemplate = this.metaDb.getSimplePropertyValue(baseKey + "/" + confName + "/ReportTemplate")[0];
            }
            catch (final Exception e)
            {
                ;
            }
            if (reportTemplate == null)
            {
                break;
            }
            final String reportName = this.metaDb.getSimplePropertyValue(baseKey + "/" + confName + "/ReportName")[0];

            final FileObjectClientBean fileObject = (FileObjectClientBean) this.sessionController.findGlobalObjectByPath(reportTemplate);

            final InputStream is = fileObject.getContentStream();
            final File tmpFile = TempFile.createTempFile(12000 * 1000l);
            this.cleanUpList.add(tmpFile);

            final FileOutputStream fos = new FileOutputStream(tmpFile);
            try
            {

                final int lenB = 10 * 1024;
                final byte[] buffer = new byte[lenB];

                while (true)
                {
                    final int read = is.read(buffer, 0, lenB);
                    if (read < 0)
                    {
                        break;
                    }
                    fos.write(buffer, 0, read);
                }
            }
            finally
            {
                is.close();
                fos.close();
            }

            final ReportingInputStream repIS = new ReportingInputStream(tmpFile);
            parameters.put(reportName, repIS);
            // Registered so process calls reallyClose on it when the report is done.
            this.cleanUpStreamList.add(repIS);

            i++;
        }
    }

    public static void main(final String[] args)
    {

    }

}
