/*
 * Exposes the commons JavaUtil in this package without adding members.
 */
package valdator.roi.common.utils;

public class JavaUtil extends valdator.commons.utils.JavaUtil
{
	public JavaUtil()
	{
		super();
	}
}
