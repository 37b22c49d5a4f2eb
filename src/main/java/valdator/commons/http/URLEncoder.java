package valdator.commons.http;

import java.util.BitSet;

/**
 * Percent-encodes text as UTF-8 (upper-case hex, a space as %20). ASCII letters and digits stay
 * as they are, and so do the characters added with addSafeCharacter.
 */
public class URLEncoder
{
	private BitSet safeCharacters = new BitSet(128);

	public URLEncoder()
	{
		for (char c = 'a'; c <= 'z'; c++)
			safeCharacters.set(c);
		for (char c = 'A'; c <= 'Z'; c++)
			safeCharacters.set(c);
		for (char c = '0'; c <= '9'; c++)
			safeCharacters.set(c);
	}

	public void addSafeCharacter(char c)
	{
		safeCharacters.set(c);
	}

	public String encode(String s) throws Exception
	{
		StringBuffer sb = new StringBuffer(s.length());
		byte[] bytes = s.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;
			if (b < 128 && safeCharacters.get(b))
				sb.append((char) b);
			else
			{
				sb.append('%');
				sb.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
				sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
			}
		}
		return sb.toString();
	}
}
