package valdator.commons.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Challenges (random bytes) for the password hashes: getChallenge for the stored hashes,
 * getRealChallenge, from a secure random source, for the challenge a client has to answer.
 */
public class ChallengeGenerator
{
	private static Random random = new Random();
	private static SecureRandom secureRandom = new SecureRandom();

	public static byte[] getChallenge(int len)
	{
		byte[] b = new byte[len];
		synchronized (random)
		{
			random.nextBytes(b);
		}
		return b;
	}

	public static byte[] getRealChallenge(int len)
	{
		byte[] b = new byte[len];
		synchronized (secureRandom)
		{
			secureRandom.nextBytes(b);
		}
		return b;
	}
}
