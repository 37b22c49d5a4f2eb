package valdator.roi.test;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.common.DataBaseProperties;
import valdator.roi.ejb.common.DbRandomAccessFile;
import valdator.roi.ejb.common.RoiTransactionHandler;

/**
 * Exercises DbRandomAccessFile through a fixed script of seek, write and read calls on one test
 * file, reopening the file between phases. Every write uses a new byte array, which Java fills
 * with zeros; the only non-zero bytes written are "1234", and those are what 3.b checks.
 */
public class RoiTest extends TestLowLevel {

	/**
	 * Phases run in a fixed order and build on each other: 1.a writes up to offset 129895, 1.b
	 * reads that back, 2.a rewrites it and extends the writes to offset 1498290, 2.b and 3.a read,
	 * and 3.b verifies. Changing an offset in one phase shifts what the later phases read or
	 * check.
	 */
	private void testDBRandomAccessFile_5() throws Exception {
		RoiTransactionHandler rth = null;
		String test = "testDBRandomAccessFile_5";
		try {
			rth = new RoiTransactionHandler();
			// The whole test, including the final delete, runs inside this one transaction.
			rth.begin();

			FileObjectClientBean file = createRandomTestFile();

			DataBaseProperties prop = new DataBaseProperties();
			int bufferSize = prop.getContentTransferBufferSize() * 1024;

			DbRandomAccessFile randomFile = file.getRandomAccessFile();

			// Every read below fills this buffer from index 0, so each read overwrites the last
			// one. 524288 bytes is well above the largest single read in the script, 32768 bytes;
			// a smaller buffer would make those reads fail on the buffer bounds.
			byte[] readBuffer = new byte[524288];

			// 1.a

			randomFile.seek(3);
			// Every write pair in this phase follows the same order: first one byte at the last
			// offset of a range, then the whole range from its start. Here offset 3 comes first,
			// then bytes 0..3. When a range reaches past the current end, the single byte grows
			// the file to full length before the bulk write, and the bulk write then overwrites
			// that byte. Reordering a pair changes which case the storage layer sees.
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(0);
			randomFile.write(new byte[4], 0, 4);

			randomFile.seek(29);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(4);
			randomFile.write(new byte[26], 0, 26);

			randomFile.seek(53);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(30);
			randomFile.write(new byte[24], 0, 24);

			// The 8192-byte ranges start at 54 and go up in steps of 8192. For example, 54 + 8192
			// - 1 = 8245 is the byte written first here. There are 15 such ranges, ending at 54 +
			// 15 * 8192 = 122934.
			randomFile.seek(8245);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(54);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(16437);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(8246);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(24629);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(16438);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(32821);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(24630);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(41013);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(32822);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(49205);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(41014);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(57397);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(49206);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(65589);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(57398);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(73781);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(65590);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(81973);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(73782);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(90165);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(81974);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(98357);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(90166);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(106549);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(98358);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(114741);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(106550);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(122933);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(114742);
			randomFile.write(new byte[8192], 0, 8192);

			// The shorter last range of the body: 122934 + 6870 = 129804, so its last byte is
			// 129803.
			randomFile.seek(129803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(122934);
			randomFile.write(new byte[6870], 0, 6870);

			// Bytes 4..29 are written again after the file has grown past 128 KiB. This sends a
			// write back near the start of the file after its end has moved.
			randomFile.seek(4);
			randomFile.write(new byte[26], 0, 26);

			// Three trailing ranges of 46, 24 and 22 bytes follow, using the same last-byte-first
			// order. They end at 129804 + 46 + 24 + 22 - 1 = 129895, the highest offset written in
			// 1.a.
			randomFile.seek(129849);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129804);
			randomFile.write(new byte[46], 0, 46);

			randomFile.seek(129873);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129850);
			randomFile.write(new byte[24], 0, 24);

			randomFile.seek(129895);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129874);
			randomFile.write(new byte[22], 0, 22);

			// Closing here makes 1.b run on a new handle rather than the one that did the writes.
			randomFile.close();

			// 1.b

			randomFile = file.getRandomAccessFile();

			// The read offsets repeat the write layout: the 30 header bytes at 0, then the
			// 8192-byte ranges from 54. The number of bytes each read returns is never examined.
			// These reads pass as long as no call throws; content is only compared in 3.b.
			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 30);

			randomFile.seek(54);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(8246);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(16438);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(24630);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(32822);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(41014);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(49206);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(57398);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(65590);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(73782);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(81974);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(90166);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(98358);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(106550);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(114742);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(122934);
			randomFile.read(readBuffer, 0, 8192);

			// This read starts just past the last byte written in 1.a. It ends at 129896 + 1230 =
			// 131126, the same end as the previous read, 122934 + 8192. Together the two reads
			// cover one 8192-byte window that runs past the written end.
			randomFile.seek(129896);
			randomFile.read(readBuffer, 0, 1230);

			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 1536);

			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 1536);

			// 125800 + 4096 = 129896, so this read ends exactly at the end of the data written in
			// 1.a.
			randomFile.seek(125800);
			randomFile.read(readBuffer, 0, 4096);

			randomFile.seek(129804);
			randomFile.read(readBuffer, 0, 74);

			randomFile.seek(125800);
			randomFile.read(readBuffer, 0, 4096);

			randomFile.seek(129804);
			randomFile.read(readBuffer, 0, 46);

			randomFile.seek(129850);
			randomFile.read(readBuffer, 0, 24);

			// 129874 + 46 = 129920 runs 24 bytes past the written end, and the next read, at
			// 129896, lies wholly beyond it.
			randomFile.seek(129874);
			randomFile.read(readBuffer, 0, 46);

			randomFile.seek(129896);
			randomFile.read(readBuffer, 0, 24);

			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 30);

			randomFile.close();

			// 2.a

			randomFile = file.getRandomAccessFile();

			// Phase 2.a rewrites the same header fields at 0..53 in the same order as 1.a, this
			// time on a file that already has content there.
			randomFile.seek(3);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(0);
			randomFile.write(new byte[4], 0, 4);

			randomFile.seek(29);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(4);
			randomFile.write(new byte[26], 0, 26);

			randomFile.seek(53);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(30);
			randomFile.write(new byte[24], 0, 24);

			// From 54 up, each 32768-byte block is read before it is written: read the block,
			// write its last byte, then write the whole block back. The blocks start at 54, 32822,
			// 65590 and 98358.
			randomFile.seek(54);
			randomFile.read(readBuffer, 0, 32768);

			randomFile.seek(32821);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(54);
			randomFile.write(new byte[32768], 0, 32768);

			randomFile.seek(32822);
			randomFile.read(readBuffer, 0, 32768);

			randomFile.seek(65589);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(32822);
			randomFile.write(new byte[32768], 0, 32768);

			randomFile.seek(65590);
			randomFile.read(readBuffer, 0, 32768);

			randomFile.seek(98357);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(65590);
			randomFile.write(new byte[32768], 0, 32768);

			// The last block is shorter: 98358 + 31446 = 129804. This makes the read-modify-write
			// pass end exactly where 1.a's trailing fields began.
			randomFile.seek(98358);
			randomFile.read(readBuffer, 0, 31446);

			randomFile.seek(129803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(98358);
			randomFile.write(new byte[31446], 0, 31446);

			// Last byte first, as elsewhere: 129807 is the last of the four bytes 129804..129807.
			randomFile.seek(129807);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129804);
			// These four bytes are the value checked in 3.b. Every later write in this phase
			// starts at 129808 or beyond, including the rewrite of the 26-byte field, so nothing
			// overwrites them. The length 4 has to match the encoded length of "1234". Ascii
			// digits give 4 bytes in the usual default charsets.
			randomFile.write("1234".getBytes(), 0, 4);

			randomFile.seek(129833);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129808);
			randomFile.write(new byte[26], 0, 26);

			randomFile.seek(129851);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129834);
			randomFile.write(new byte[18], 0, 18);

			// From here, 8192-byte ranges run from 129852 to 129852 + 167 * 8192 = 1497916. This
			// grows the file to about 1.5 MB, well past where 1.a ended.
			randomFile.seek(138043);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(129852);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(146235);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(138044);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(154427);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(146236);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(162619);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(154428);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(170811);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(162620);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(179003);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(170812);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(187195);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(179004);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(195387);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(187196);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(203579);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(195388);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(211771);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(203580);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(219963);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(211772);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(228155);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(219964);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(236347);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(228156);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(244539);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(236348);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(252731);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(244540);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(260923);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(252732);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(269115);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(260924);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(277307);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(269116);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(285499);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(277308);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(293691);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(285500);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(301883);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(293692);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(310075);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(301884);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(318267);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(310076);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(326459);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(318268);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(334651);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(326460);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(342843);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(334652);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(351035);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(342844);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(359227);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(351036);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(367419);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(359228);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(375611);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(367420);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(383803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(375612);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(391995);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(383804);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(400187);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(391996);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(408379);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(400188);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(416571);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(408380);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(424763);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(416572);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(432955);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(424764);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(441147);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(432956);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(449339);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(441148);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(457531);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(449340);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(465723);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(457532);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(473915);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(465724);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(482107);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(473916);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(490299);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(482108);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(498491);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(490300);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(506683);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(498492);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(514875);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(506684);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(523067);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(514876);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(531259);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(523068);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(539451);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(531260);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(547643);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(539452);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(555835);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(547644);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(564027);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(555836);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(572219);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(564028);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(580411);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(572220);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(588603);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(580412);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(596795);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(588604);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(604987);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(596796);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(613179);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(604988);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(621371);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(613180);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(629563);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(621372);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(637755);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(629564);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(645947);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(637756);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(654139);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(645948);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(662331);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(654140);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(670523);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(662332);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(678715);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(670524);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(686907);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(678716);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(695099);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(686908);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(703291);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(695100);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(711483);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(703292);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(719675);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(711484);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(727867);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(719676);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(736059);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(727868);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(744251);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(736060);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(752443);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(744252);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(760635);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(752444);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(768827);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(760636);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(777019);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(768828);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(785211);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(777020);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(793403);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(785212);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(801595);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(793404);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(809787);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(801596);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(817979);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(809788);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(826171);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(817980);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(834363);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(826172);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(842555);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(834364);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(850747);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(842556);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(858939);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(850748);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(867131);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(858940);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(875323);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(867132);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(883515);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(875324);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(891707);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(883516);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(899899);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(891708);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(908091);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(899900);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(916283);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(908092);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(924475);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(916284);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(932667);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(924476);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(940859);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(932668);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(949051);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(940860);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(957243);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(949052);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(965435);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(957244);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(973627);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(965436);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(981819);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(973628);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(990011);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(981820);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(998203);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(990012);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1006395);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(998204);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1014587);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1006396);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1022779);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1014588);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1030971);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1022780);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1039163);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1030972);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1047355);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1039164);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1055547);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1047356);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1063739);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1055548);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1071931);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1063740);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1080123);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1071932);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1088315);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1080124);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1096507);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1088316);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1104699);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1096508);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1112891);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1104700);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1121083);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1112892);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1129275);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1121084);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1137467);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1129276);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1145659);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1137468);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1153851);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1145660);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1162043);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1153852);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1170235);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1162044);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1178427);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1170236);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1186619);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1178428);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1194811);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1186620);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1203003);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1194812);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1211195);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1203004);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1219387);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1211196);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1227579);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1219388);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1235771);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1227580);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1243963);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1235772);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1252155);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1243964);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1260347);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1252156);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1268539);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1260348);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1276731);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1268540);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1284923);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1276732);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1293115);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1284924);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1301307);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1293116);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1309499);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1301308);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1317691);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1309500);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1325883);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1317692);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1334075);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1325884);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1342267);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1334076);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1350459);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1342268);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1358651);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1350460);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1366843);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1358652);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1375035);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1366844);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1383227);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1375036);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1391419);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1383228);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1399611);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1391420);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1407803);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1399612);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1415995);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1407804);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1424187);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1415996);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1432379);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1424188);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1440571);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1432380);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1448763);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1440572);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1456955);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1448764);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1465147);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1456956);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1473339);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1465148);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1481531);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1473340);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1489723);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1481532);
			randomFile.write(new byte[8192], 0, 8192);

			randomFile.seek(1497915);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1489724);
			randomFile.write(new byte[8192], 0, 8192);

			// 1497916 + 219 = 1498135, where the trailing fields of this phase begin.
			randomFile.seek(1498134);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1497916);
			randomFile.write(new byte[219], 0, 219);

			// The 26-byte field at 129808 is rewritten after the file has grown to 1498135 bytes.
			// This is the same move-back-to-the-start pattern as in 1.a, but further from the end.
			randomFile.seek(129808);
			randomFile.write(new byte[26], 0, 26);

			randomFile.seek(1498180);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498135);
			randomFile.write(new byte[46], 0, 46);

			randomFile.seek(1498204);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498181);
			randomFile.write(new byte[24], 0, 24);

			randomFile.seek(1498250);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498205);
			randomFile.write(new byte[46], 0, 46);

			randomFile.seek(1498268);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498251);
			randomFile.write(new byte[18], 0, 18);

			// The last field ends at 1498269 + 22 - 1 = 1498290, the highest offset written by the
			// whole test.
			randomFile.seek(1498290);
			randomFile.write(new byte[1], 0, 1);

			randomFile.seek(1498269);
			randomFile.write(new byte[22], 0, 22);

			randomFile.close();

			// 2.b

			randomFile = file.getRandomAccessFile();

			// 30 bytes from 129804 cover "1234" plus the 26-byte field after it. The read uses a
			// new handle, opened after 2.a was closed.
			randomFile.seek(129804);
			randomFile.read(readBuffer, 0, 30);

			randomFile.seek(129852);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(138044);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(146236);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(154428);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(162620);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(170812);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(179004);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(187196);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(195388);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(203580);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(211772);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(219964);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(228156);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(236348);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(244540);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(252732);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(260924);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(269116);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(277308);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(285500);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(293692);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(301884);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(310076);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(318268);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(326460);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(334652);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(342844);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(351036);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(359228);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(367420);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(375612);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(383804);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(391996);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(400188);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(408380);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(416572);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(424764);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(432956);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(441148);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(449340);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(457532);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(465724);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(473916);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(482108);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(490300);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(498492);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(506684);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(514876);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(523068);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(531260);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(539452);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(547644);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(555836);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(564028);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(572220);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(580412);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(588604);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(596796);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(604988);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(613180);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(621372);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(629564);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(637756);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(645948);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(654140);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(662332);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(670524);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(678716);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(686908);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(695100);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(703292);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(711484);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(719676);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(727868);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(736060);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(744252);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(752444);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(760636);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(768828);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(777020);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(785212);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(793404);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(801596);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(809788);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(817980);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(826172);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(834364);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(842556);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(850748);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(858940);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(867132);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(875324);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(883516);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(891708);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(899900);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(908092);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(916284);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(924476);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(932668);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(940860);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(949052);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(957244);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(965436);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(973628);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(981820);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(990012);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(998204);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1006396);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1014588);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1022780);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1030972);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1039164);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1047356);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1055548);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1063740);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1071932);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1080124);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1088316);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1096508);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1104700);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1112892);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1121084);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1129276);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1137468);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1145660);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1153852);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1162044);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1170236);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1178428);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1186620);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1194812);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1203004);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1211196);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1219388);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1227580);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1235772);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1243964);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1252156);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1260348);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1268540);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1276732);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1284924);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1293116);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1301308);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1309500);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1317692);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1325884);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1334076);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1342268);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1350460);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1358652);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1366844);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1375036);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1383228);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1391420);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1399612);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1407804);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1415996);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1424188);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1432380);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1440572);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1448764);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1456956);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1465148);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1473340);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1481532);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1489724);
			randomFile.read(readBuffer, 0, 8192);

			randomFile.seek(1497916);
			randomFile.read(readBuffer, 0, 8192);

			// This read starts just past the last written byte, 1498290. Its end, 1498291 + 7817 =
			// 1506108, matches the end of the previous read, 1497916 + 8192. As in 1.b, the pair
			// covers one window that runs past the written end.
			randomFile.seek(1498291);
			randomFile.read(readBuffer, 0, 7817);

			randomFile.close();

			// 3.a

			randomFile = file.getRandomAccessFile();
			
			// Phase 3.a reads the start, a 4096-byte window ending at the end, and the trailing
			// fields. It then closes the handle before the content check.
			randomFile.seek(0);
			randomFile.read(readBuffer, 0, 1536);

			// 1494195 + 4096 = 1498291, ending exactly one past the last written byte.
			randomFile.seek(1494195);
			randomFile.read(readBuffer, 0, 4096);

			randomFile.seek(1498135);
			randomFile.read(readBuffer, 0, 138);

			randomFile.close();
			
			// 3.b
			
			checkRandomContent(test, file, 129804, 4, "1234");
			
			// Runs after the "1234" check at 129804, which only holds if no write in 2.a after
			// offset 129807 reached back into those four bytes.
			testFileSize(test, file);

			System.err.println("ID :" + file.getId());

			// Main DB Objekt löschen
			file.delete();
			// The delete is issued before end(), so it belongs to the same transaction as all the
			// writes.
			rth.end();
			// Clearing rth marks the transaction as ended, so the finally block does not abort it
			// afterwards.
			rth = null;
		} catch (Exception ex) {
			throw ex;
		} finally {
			// rth is still non-null only when something threw before end(), and then abort() is
			// called. Any exception from abort() is swallowed, so the exception that caused the
			// failure is the one that propagates.
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception eb) {
			}
		}
	}

}
