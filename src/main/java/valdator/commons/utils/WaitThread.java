package valdator.commons.utils;

/**
 * Waits a fixed time: doWait blocks the calling thread for it and can be called again on the same
 * object.
 */
public class WaitThread extends Thread
{
	private long time = 0;

	public WaitThread(long time)
	{
		this.time = time;
	}

	/**
	 * Blocks for the time given to the constructor. An interrupt ends the wait early and stays set
	 * on the thread.
	 */
	public void doWait()
	{
		if (time <= 0)
			return;
		synchronized (this)
		{
			long end = System.currentTimeMillis() + time;
			long rest = time;
			try
			{
				while (rest > 0)
				{
					wait(rest);
					rest = end - System.currentTimeMillis();
				}
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}
}
