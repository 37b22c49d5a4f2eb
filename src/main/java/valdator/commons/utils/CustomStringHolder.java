package valdator.commons.utils;

/**
 * A String that a called method can replace for its caller.
 */
public class CustomStringHolder
{
	private String value = null;

	public CustomStringHolder()
	{
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
