package valdator.commons.utils;

import java.lang.reflect.Array;

/**
 * Array helpers.
 */
public class JavaUtil
{
	public JavaUtil()
	{
	}

	/**
	 * Copies the array into a new array whose component type is the named class, so the result
	 * can be cast to that array type (e.g. GlobalObjectClientBean[] holding folders to
	 * FolderObjectClientBean[]). null gives null.
	 */
	public Object[] convertArray(Object[] array, String className) throws Exception
	{
		if (array == null)
			return null;
		Class c = Class.forName(className, true, Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : JavaUtil.class.getClassLoader());
		Object[] ret = (Object[]) Array.newInstance(c, array.length);
		System.arraycopy(array, 0, ret, 0, array.length);
		return ret;
	}
}
