package valdator.roiprotocols.smb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class SmbMessageTest {

	@Test
	void aReplyIsFramedByTheNetbiosSessionHeaderAndReadsBackWithTheSameSmbHeader() throws Exception {
		SmbMessage request = new SmbMessage(0x72, 0);
		request.setMessageTreeId(0x0102);
		request.setMessageProcessId(0x0304);
		request.setMessageUserId(0x0506);
		request.setMessageMessageId(0x0708);
		SmbMessage reply = new SmbMessage(request, true, 1);
		reply.setMessageWordVal(0, 0x1234);
		reply.setMessageErrorClass(SmbError.ERRDOS);
		reply.setMessageErrorCode(SmbError.ERRnoaccess);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		reply.sendMessage(out, null);
		byte[] packet = out.toByteArray();

		// 33 header bytes, one parameter word, the byte count: after the 4 bytes of the frame
		assertEquals(33 + 2 + 2, packet.length - 4);
		ByteArrayInputStream in = new ByteArrayInputStream(packet);
		NetbiosMessage frame = NetbiosMessage.readMessage(in, null);
		assertEquals(0, frame.getMessageType());
		assertEquals(packet.length - 4, frame.getMessageLength());
		assertEquals((byte) 0xFF, packet[4]);
		assertEquals("SMB", new String(packet, 5, 3, "ASCII"));

		SmbMessage read = SmbMessage.readMessage(new Socket(), in, frame.getMessageLength(), null);
		assertEquals(0x72, read.getMessageCommand());
		assertEquals(SmbError.ERRDOS, read.getMessageErrorClass());
		assertEquals(SmbError.ERRnoaccess, read.getMessageErrorCode());
		assertEquals(0x88, read.getMessageFlags());
		assertEquals(0x0102, read.getMessageTreeId());
		assertEquals(0x0304, read.getMessageProcessId());
		assertEquals(0x0506, read.getMessageUserId());
		assertEquals(0x0708, read.getMessageMessageId());
		assertEquals(1, read.getMessageWordCount());
		assertEquals(0x1234, read.getWordVal(0));
	}
}
