package valdator.commons.utils;

/**
 * Memory figures of this JVM.
 */
public class MemoryUtils
{
	/**
	 * Asks the JVM a few times to collect garbage, so usedMemory shows what is really in use.
	 */
	public static void runGC()
	{
		Runtime rt = Runtime.getRuntime();
		long used = usedMemory();
		for (int i = 0; i < 4; i++)
		{
			rt.runFinalization();
			rt.gc();
			Thread.yield();
			long now = usedMemory();
			if (now >= used)
				break;
			used = now;
		}
	}

	/**
	 * Bytes of the heap in use.
	 */
	public static long usedMemory()
	{
		Runtime rt = Runtime.getRuntime();
		return rt.totalMemory() - rt.freeMemory();
	}
}
