package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

/**
 * Needs the database of AdministratorLoginTest (skipped when it cannot be reached).
 */
public class ContentOutputStreamWrapperTest {

	/**
	 * A writer that flushes before the end (as a mail's parts are written) stores full blocks, so a
	 * read at an offset (as SMB reads) finds the bytes written there.
	 */
	@Test
	public void contentFlushedBeforeTheEndIsReadAtItsOffset() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = AdministratorLoginTest.login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			FileObjectSessionFacade create = new FileObjectSessionFacade(sessionController);
			create.setWithTransaction(true);
			create.setDestinationFolder(sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder());
			create.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "flushed" + System.currentTimeMillis());
			FileObjectClientBean file = (FileObjectClientBean) create.create();
			byte[] data = new byte[10000];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) i;
			}
			OutputStream os = file.getContentOutputStream();
			os.write(data, 0, 10);
			os.flush();
			os.write(data, 10, data.length - 10);
			os.close();
			file = (FileObjectClientBean) sessionController.getGlobalObjectById(file.getId());
			DbRandomAccessFile stored = file.getRandomAccessFile();
			stored.seek(20);
			byte[] part = new byte[100];
			stored.read(part, 0, part.length);
			stored.close();
			assertArrayEquals(Arrays.copyOfRange(data, 20, 120), part);
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}
