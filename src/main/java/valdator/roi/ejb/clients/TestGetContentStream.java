/*
 * Opens two content streams on one stored document inside a RoiTransactionHandler before either is
 * read. It then copies the first stream to c:\test1.pdf and the second to c:\test2.pdf, and ends
 * the transaction only after both copies.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TestGetContentStream
{
	public static void main(String[] args)
	{
		try
		{
			CredentialObject credential = new CredentialObject();
			credential.setUserName("roi");
			credential.setPassWord("<password>");
			credential.setModulInfo("PrintService");
			SessionController sessionController = SessionController.connect(credential);
			RoiTransactionHandler rth = new RoiTransactionHandler();
			rth.begin();
			FileObjectClientBean doc = (FileObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Files/valdator-webcomponents.jar");
			// Both streams are obtained before any reading starts, so the two are open at the same
			// time.
			InputStream is1 = doc.getContentStream();
			InputStream is2 = doc.getContentStream();

			System.out.println("Writing file1...");
			File file1 = new File("c:\\test1.pdf");
			FileOutputStream fos1 = new FileOutputStream(file1);
			try
			{
				byte[] buffer = new byte[1024];
				for(;;)
				{
					// read returns -1 at end of stream; only the count actually read is written,
					// so a short final block adds no extra bytes.
					int read = is1.read(buffer);
					if(read < 0)
					{
						break;
					}
					fos1.write(buffer, 0, read);
				}
			}
			catch(Exception e)
			{
				// A copy error is only printed; the finally block still closes both streams, and
				// the second copy still runs afterwards.
				e.printStackTrace(System.err);
			}
			finally
			{
				fos1.close();
				is1.close();
			}

			System.out.println("Writing file2...");
			File file2 = new File("c:\\test2.pdf");
			FileOutputStream fos2 = new FileOutputStream(file2);
			try
			{
				byte[] buffer = new byte[1024];
				for(;;)
				{
					int read = is2.read(buffer);
					if(read < 0)
					{
						break;
					}
					fos2.write(buffer, 0, read);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace(System.err);
			}
			finally
			{
				fos2.close();
				is2.close();
			}

			// end is reached only if nothing above threw; otherwise the outer catch prints the
			// error and the transaction is not ended here.
			rth.end();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
}
