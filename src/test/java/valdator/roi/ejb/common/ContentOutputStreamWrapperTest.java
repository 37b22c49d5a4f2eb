package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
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

	/**
	 * A truncate whose new last block was never written (a gap left by a seek) drops the blocks
	 * behind it, so they do not come back when the file grows again.
	 */
	@Test
	public void truncateIntoAGapDropsTheBlocksBehindIt() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			FileObjectSessionFacade create = new FileObjectSessionFacade(sessionController);
			create.setWithTransaction(true);
			create.setDestinationFolder(sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder());
			create.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "gap" + System.currentTimeMillis());
			Long id = create.create().getId();
			DbRandomAccessFile raf = ((FileObjectClientBean) sessionController.getGlobalObjectById(id)).getRandomAccessFile();
			long b = raf.getBlockSize();
			raf.seek(3 * b);
			raf.write(new byte[] { 1, 2, 3 }, 0, 3);
			raf.close();
			raf = ((FileObjectClientBean) sessionController.getGlobalObjectById(id)).getRandomAccessFile();
			raf.setLength(b + 10);
			raf.close();
			raf = ((FileObjectClientBean) sessionController.getGlobalObjectById(id)).getRandomAccessFile();
			raf.seek(3 * b + 5);
			raf.write(new byte[] { 4 }, 0, 1);
			raf.close();
			raf = ((FileObjectClientBean) sessionController.getGlobalObjectById(id)).getRandomAccessFile();
			raf.seek(3 * b);
			byte[] part = new byte[3];
			raf.read(part, 0, 3);
			raf.close();
			assertArrayEquals(new byte[3], part);
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	/**
	 * A swapped block whose swap file cannot be read back is an error, not a block of zeros.
	 */
	@Test
	public void aLostSwapFileIsAnError() {
		ContentCacheHolder holder = new ContentCacheHolder(null, 1L, 0, "NONINDEXEDCONTENTSTORE", 4);
		holder.storeTransferBean(new ContentTransferBean(new byte[] { 1, 2, 3, 4 }, 4));
		holder.swap();
		new File("ContentSwap_" + ContentCacheHolder.swapInstanceNumber).delete();
		assertThrows(IllegalStateException.class, () -> holder.getBuffer());
	}
}
