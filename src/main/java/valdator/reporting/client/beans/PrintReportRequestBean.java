package valdator.reporting.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.reporting.processing.PrintParameters;

/**
 * Request sent as the "printReport" call of the "Report" dynamic service: prints the report that
 * an earlier generateReport left under reportTicket.
 */
public class PrintReportRequestBean extends DynaGenericRequestBean
{

    private String reportTicket = null;
    private String printerName = null;
    /**
     * PrintParameters.PRINTER_ORIENTATION_LANDSCAPE or PRINTER_ORIENTATION_PORTRAIT (the default:
     * the service puts the value into a Hashtable, which takes no null).
     */
    private String orientation = PrintParameters.PRINTER_ORIENTATION_PORTRAIT;
    private int numberOfCopies = 1;

    public String getReportTicket()
    {
        return reportTicket;
    }

    public void setReportTicket(String reportTicket)
    {
        this.reportTicket = reportTicket;
    }

    public String getPrinterName()
    {
        return printerName;
    }

    public void setPrinterName(String printerName)
    {
        this.printerName = printerName;
    }

    public String getOrientation()
    {
        return orientation;
    }

    public void setOrientation(String orientation)
    {
        this.orientation = orientation;
    }

    public int getNumberOfCopies()
    {
        return numberOfCopies;
    }

    public void setNumberOfCopies(int numberOfCopies)
    {
        this.numberOfCopies = numberOfCopies;
    }
}
