package jalbelix.server.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VirtualDirectoryTest {

	@Test
	void namesResolveAgainstTheCurrentDirectoryAndNeverLeadAboveTheRoot() {
		VirtualDirectory dir = new VirtualDirectory();
		dir.setRootDirectory("/Home/joe/MyFiles/");
		assertEquals("/", dir.getCurrentDirectory());
		assertEquals("/docs/a.txt", dir.getAbsoluteName("docs//./a.txt"));
		assertEquals("/a.txt", dir.getAbsoluteName("/docs/../a.txt"));
		assertEquals("/", dir.getAbsoluteName("../../.."));
	}

	@Test
	void virtualNamesMapToPathsBelowTheRootAndBack() {
		VirtualDirectory dir = new VirtualDirectory();
		dir.setRootDirectory("/Home/joe/MyFiles");
		assertEquals("/Home/joe/MyFiles", dir.getPhysicalName("/"));
		assertEquals("/Home/joe/MyFiles/docs/a.txt", dir.getPhysicalName("/docs/a.txt"));
		assertEquals("/docs/a.txt", dir.getVirtualName("/Home/joe/MyFiles/docs/a.txt"));
		assertEquals("/", dir.getVirtualName("/Home/joe/MyFiles"));

		dir.setRootDirectory("/");
		assertEquals("/docs", dir.getPhysicalName("/docs"));
	}
}
