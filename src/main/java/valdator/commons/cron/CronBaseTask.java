package valdator.commons.cron;

/**
 * A task that CrontabHandler runs at the times of its cron entry.
 */
public abstract class CronBaseTask
{
	public CronBaseTask()
	{
	}

	public abstract void runTask();
}
