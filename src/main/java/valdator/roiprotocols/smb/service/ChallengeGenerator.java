package valdator.roiprotocols.smb.service;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Produces random challenge bytes from a SecureRandom that is created on first use and then
 * shared.
 */
public class ChallengeGenerator {

	/**
	 * Random generator.
	 */
	private static Random random = null;

	/**
	 * Generates a challenge according to the given size.
	 * @param bytesnumber
	 * @return the challenge
	 */
	public static byte[] getChallenge(int bytesnumber) {
		byte[] ans = new byte[bytesnumber];
		// The lazy creation is unsynchronised, so two first callers may each build an instance.
		if (random == null) {
			random = new SecureRandom();
		}
		random.nextBytes(ans);
		return ans;
	}

}
