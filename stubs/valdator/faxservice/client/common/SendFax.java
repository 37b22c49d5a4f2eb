package valdator.faxservice.client.common;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.faxservice.SendFaxInterface;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Stand-in for the client of the fax server, which is not part of this tree: the form letters load
 * it by name. sendFax keeps each fax as it would go out, one PDF per destination number, in the
 * outbox folder of the fax server (MetaDb MAIN_MODULE_MANAGEMENT/faxservice/control/outgoing/
 * SERVER/settings/FaxOutboxFolder): the cover page (fax server, number, subject and text, when one
 * is asked for), then the pages of the documents (PDFs), named fax_NUMBER_TIME.pdf.
 */
public class SendFax implements SendFaxInterface
{
    private SessionController sessionController = null;
    private String faxServerName = null;
    private ArrayList destinationNumbers = new ArrayList();
    private ArrayList faxDocuments = new ArrayList();
    private boolean coverPage = false;
    private String coverPageSubject = null;
    private String coverPageText = null;

    public void sendFax() throws Exception
    {
        String outbox = sessionController.getMetaDbInstance().getSimplePropertyValue(
                "MAIN_MODULE_MANAGEMENT/faxservice/control/outgoing/" + faxServerName + "/settings/FaxOutboxFolder")[0];
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(outbox);
        for (int i = 0; i < destinationNumbers.size(); i++)
        {
            String number = (String) destinationNumbers.get(i);
            ByteArrayOutputStream fax = new ByteArrayOutputStream();
            Document document = new Document();
            PdfCopy copy = new PdfCopy(document, fax);
            document.open();
            if (coverPage)
                addPages(copy, new PdfReader(coverPage(number)));
            for (int j = 0; j < faxDocuments.size(); j++)
                addPages(copy, new PdfReader(((FileObjectClientBean) faxDocuments.get(j)).getContentStream()));
            document.close();
            FileObjectSessionFacade facade = new FileObjectSessionFacade(sessionController);
            facade.setWithTransaction(true);
            facade.setDestinationFolder(folder);
            facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "fax_" + number.replaceAll("[^0-9A-Za-z+]", "_") + "_" + System.currentTimeMillis() + ".pdf");
            facade.setContentStream(new ByteArrayInputStream(fax.toByteArray()));
            facade.create();
        }
    }

    private byte[] coverPage(String number) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph("Fax from " + faxServerName + ", " + new Date()));
        document.add(new Paragraph("To: " + number));
        document.add(new Paragraph("Subject: " + (coverPageSubject != null ? coverPageSubject : "")));
        document.add(new Paragraph(coverPageText != null ? coverPageText : " "));
        document.close();
        return out.toByteArray();
    }

    private static void addPages(PdfCopy copy, PdfReader reader) throws Exception
    {
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
            copy.addPage(copy.getImportedPage(reader, i));
    }

    public String getFaxServerName()
    {
        return faxServerName;
    }

    public void setFaxServerName(String faxServerName)
    {
        this.faxServerName = faxServerName;
    }

    public ArrayList getDestinationNumbers()
    {
        return destinationNumbers;
    }

    public void setDestinationNumbers(ArrayList destinationNumbers)
    {
        this.destinationNumbers = destinationNumbers;
    }

    public void addDestinationNumber(String faxDestination)
    {
        destinationNumbers.add(faxDestination);
    }

    public ArrayList getFaxDocuments()
    {
        return faxDocuments;
    }

    public void setFaxDocuments(ArrayList faxDocuments)
    {
        this.faxDocuments = faxDocuments;
    }

    public void addFaxDocument(FileObjectClientBean faxDocument)
    {
        faxDocuments.add(faxDocument);
    }

    public void setSessionController(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    public void setCoverPage(boolean coverPage)
    {
        this.coverPage = coverPage;
    }

    public void setCoverPageSubject(String coverPageSubject)
    {
        this.coverPageSubject = coverPageSubject;
    }

    public void setCoverPageText(String coverPageText)
    {
        this.coverPageText = coverPageText;
    }
}
