package valdator.roi.common.utils;

import valdator.agceptit.metadb.client.common.MetaDb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides methods to check, if a given value will be matched to a given metaDBKey.
 */
public class MetaDbNameMatcherUtils
{
	private MetaDb metaDb = null;

	/**
	 * Constructor, that takes a metaDb object to get the managed matching entries for name matching
	 */
	public MetaDbNameMatcherUtils(MetaDb metaDb)
	{
		this.metaDb = metaDb;
	}


	/**
	 * Checks if the value name is matched by one of the nameMatching entries
	 */
	public boolean nameMatches(String name, String mdbKey)
	{
		boolean matches = false;
		try
		{
			if (name != null && metaDb != null)
			{
				// A null property array throws here and is caught, so the result is false.
				String nameMatches[] = metaDb.getSimplePropertyValue(mdbKey);
				int lenNI = nameMatches.length;
				for (int ni = 0; ni < lenNI; ni++)
				{
					if (nameMatches[ni] != null)
					{
						// The "!" is stripped but the pattern still counts as a positive match,
						// unlike in nameNotMatches.
						if(nameMatches[ni].startsWith("!"))
						{
							nameMatches[ni] = nameMatches[ni].substring(1);
						}
						int options = Pattern.CASE_INSENSITIVE;
						Pattern pattern = Pattern.compile(nameMatches[ni], options);
						Matcher myMatcher = pattern.matcher(name);
						// find() matches anywhere in the name; the pattern needs anchors to match
						// the whole name.
						if (myMatcher.find())
						{
							matches = true;
							break;
						}
					}
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace(System.err);
		}
		return matches;
	}


	/**
	 * As opposed to the positive matching, this returns false if a plain entry matches the name
	 * or an entry negated with "!" does not match it; otherwise it returns true.
	 */
	public boolean nameNotMatches(String name, String mdbKey)
	{
		// Starts true and becomes false on the first rule that rejects the name; no entries or a
		// null name leave it true.
		boolean matches = true;
		try
		{
			if (name != null && metaDb != null)
			{
				String myMatchString;
				String nameMatches[] = metaDb.getSimplePropertyValue(mdbKey);
				if(nameMatches != null)
				{
					int lenNI = nameMatches.length;
					for (int ni = 0; ni < lenNI; ni++)
					{
						if (nameMatches[ni] != null)
						{
							boolean reverse = false;
							myMatchString = nameMatches[ni];
							if(myMatchString.startsWith("!"))
							{
								myMatchString = myMatchString.substring(1);
								reverse = true;
							}
							int options = Pattern.CASE_INSENSITIVE;
							Pattern pattern = Pattern.compile(myMatchString, options);
							Matcher myMatcher = pattern.matcher(name);
							// Example: with "!\.pdf$" the name "a.txt" does not match, so the
							// result is false.
							if (myMatcher.find())
							{
								if(!reverse)
								{
									matches = false; // no, filename or objectname has been found
									break;
								}
							}
							else
							{
								if(reverse)
								{
									matches = false; // no, filename or objectname has been found
									break;
								}
							}

						}
					}
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace(System.err);
		}
		return matches;
	}




}
