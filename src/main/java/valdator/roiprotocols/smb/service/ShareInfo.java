package valdator.roiprotocols.smb.service;

/**
 * Holds the settings of one share point: its name, comment, whether it is listed and how paths in
 * it are looked up.
 */
public class ShareInfo
{
	private String name = null;

	private String comment = null;

	private boolean isVisible = true;

	private boolean caseSensitive = false;

	private boolean useCache = true;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	/**
	 * @return whether the share is listed in a share enumeration.
	 */
	public boolean getIsVisible()
	{
		return isVisible;
	}

	public void setIsVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public boolean isCaseSensitive()
	{
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
	}

	public boolean isUseCache()
	{
		return useCache;
	}

	public void setUseCache(boolean useCache)
	{
		this.useCache = useCache;
	}
}
