/*
 * Command-line tool that joins one or more CSV files into one temporary CSV, keeping only the
 * first file's header line. It fills a JasperReports XML design with that data through a
 * JRHashDataSource with optional name=value filters and writes the result to a PDF file. main
 * checks the argument count, the constructor parses the arguments, and doJob does the work and
 * then ends the JVM.
 */
package valdator.reporting.processing;

import valdator.commons.utils.CSVParser;
import valdator.reporting.datasources.JRHashDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;

public class ProcessSimpleReport
{
    /**
     * Comma-separated list of CSV paths, split in doJob.
     */
    private String csvFile = null;
    private String reportFile = null;
    private String outputFile = null;
    private Hashtable filterExpressions = null;

    /**
     * Arguments after the third are used only when they contain "="; StringTokenizer splits at
     * every "=", so "a=b=c" gives name "a" and value "b". A repeated name keeps its last value.
     */
    public ProcessSimpleReport(final String args[])
    {
        this.csvFile = args[0];
        this.reportFile = args[1];
        this.outputFile = args[2];

        final int len = args.length;
        for (int i = 3; i < len; i++)
        {
            if (args[i].indexOf("=") != -1)
            {
                final StringTokenizer tokenizer = new StringTokenizer(args[i], "=");
                final String name = (String) tokenizer.nextElement();
                final String value = (String) tokenizer.nextElement();

                if (this.filterExpressions == null)
                {
                    this.filterExpressions = new Hashtable();
                }
                System.err.println("Using Filter: " + name + " = " + value);
                this.filterExpressions.put(name, value);
            }
        }

    }

    /**
     * Any failure is printed and the temporary CSV is still deleted; System.exit(0) then ends the
     * JVM, so the exit status is 0 whether or not the PDF was written.
     */
    public void doJob()
    {
        File tmpCsvFile = null;
        try
        {
            tmpCsvFile = new File("tmpcsv_" + new Date().getTime() + ".csv");

            final FileOutputStream fos = new FileOutputStream(tmpCsvFile);
            final StringTokenizer tokenizer = new StringTokenizer(this.csvFile, ",");
            boolean first = true;

            while (tokenizer.hasMoreElements())
            {
                final String fileName = (String) tokenizer.nextElement();
                final File inFile = new File(fileName);
                final FileInputStream fis = new FileInputStream(inFile);
                final BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                if (!first)
                {
                    // skip the header line of every file after the first
                    br.readLine();
                }
                first = false;

                while (true)
                {
                    final String line = br.readLine();
                    if (line == null)
                    {
                        break;
                    }

                    // Lines are rejoined with CRLF and written in the platform default charset.
                    fos.write((line + "\r\n").getBytes());
                }
                fis.close();
            }

            fos.close();

            final FileInputStream templateXml = new FileInputStream(this.reportFile);
            final JasperDesign jasperDesign = JasperManager.loadXmlDesign(templateXml);
            final JasperReport jasperReport = JasperManager.compileReport(jasperDesign);

            final CSVParser csvParser = new CSVParser();
            // filterExpressions is still null when no filter argument was given.
            final JRHashDataSource dsRet = new JRHashDataSource(csvParser.parseCSV(new FileInputStream(tmpCsvFile), true), this.filterExpressions);

            // No report parameters are passed to the fill.
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, null, dsRet);

            final File pdfFile = new File(this.outputFile);
            JasperExportManager.exportReportToPdfFile(jasperPrint, pdfFile.getAbsolutePath());
        }
        catch (final Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (tmpCsvFile != null)
            {
                tmpCsvFile.delete();
            }
        }
        System.err.println("Finished");
        System.exit(0);
    }

    public static void main(final String args[])
    {
        // With fewer than three arguments only the usage text is printed and no report is
        // produced.
        if (args.length < 3)
        {
            System.err.println("Usage: ProcessSimpleReport csvFile Report-XML-File OutputFile [Filter-Expression]");
            System.err.println("Filter-Expression: name=Regexp");
            System.err.println("");
            System.err.println("Example: ProcessSimpleReport input.csv output.pdf \"field=.*anyvalue.*\" \"field2=.*anyvalue.*\"");
        }
        else
        {
            final ProcessSimpleReport job = new ProcessSimpleReport(args);
            job.doJob();
        }
    }
}
