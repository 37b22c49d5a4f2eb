package valdator.roiprotocols.smb.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import valdator.roiprotocols.smb.service.roi.RoiSmbTree;

class SmbTreeTest {

	@Test
	void aSearchPatternMatchesNamesWithUmlautsAndSeveralSingleCharacterWildcards() {
		SmbTree tree = new RoiSmbTree();
		UserConnection connection = new UserConnection();
		assertTrue(tree.pathMatch("Grü*", "Grüße.txt", connection));
		assertTrue(tree.pathMatch("üü?.*", "üüa.txt", connection));
		assertTrue(tree.pathMatch("a?b?.txt", "axby.txt", connection));
	}
}
