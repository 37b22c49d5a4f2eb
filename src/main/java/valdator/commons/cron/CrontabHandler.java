package valdator.commons.cron;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * @class CrontabHandler
 * @todo Runs named tasks at the times of a cron entry: five fields, minute (0-59), hour (0-23),
 *       day of month (1-31), month (1-12) and day of week (0-7, 0 and 7 are Sunday), each "*", a
 *       number, a range "a-b", a step "*&#47;n" or "a-b/n", or a comma list of these. When both
 *       day fields are restricted, a day matching either counts (as in cron). A daemon thread
 *       looks at every minute; each due task runs in a thread of its own.
 */
public class CrontabHandler
{
	private static Hashtable tasks = new Hashtable();
	private static Thread timerThread = null;

	static class CronEntry
	{
		private BitSet minutes;
		private BitSet hours;
		private BitSet daysOfMonth;
		private BitSet months;
		private BitSet daysOfWeek;
		private boolean domRestricted;
		private boolean dowRestricted;
		private CronBaseTask task;
	}

	/**
	 * Adds (or replaces) the task of this name, run at the times of cronTime.
	 */
	public static void addCronTask(String name, String cronTime, CronBaseTask task) throws Exception
	{
		CronEntry entry = parse(cronTime);
		entry.task = task;
		synchronized (tasks)
		{
			tasks.put(name, entry);
			if (timerThread == null)
			{
				timerThread = new Thread("CrontabHandler")
				{
					public void run()
					{
						runTimer();
					}
				};
				timerThread.setDaemon(true);
				timerThread.start();
			}
		}
	}

	public static void removeCronTask(String name)
	{
		tasks.remove(name);
	}

	/**
	 * Removes every task whose name starts with prefix.
	 */
	public static void removeAllCronTasks(String prefix)
	{
		synchronized (tasks)
		{
			Enumeration keys = new Hashtable(tasks).keys();
			while (keys.hasMoreElements())
			{
				String name = (String) keys.nextElement();
				if (name.startsWith(prefix))
					tasks.remove(name);
			}
		}
	}

	static CronEntry parse(String cronTime) throws Exception
	{
		StringTokenizer st = new StringTokenizer(cronTime.trim(), " \t");
		if (st.countTokens() != 5)
			throw new Exception("Cron entry needs 5 fields: " + cronTime);
		CronEntry e = new CronEntry();
		String dom, dow;
		e.minutes = parseField(st.nextToken(), 0, 59);
		e.hours = parseField(st.nextToken(), 0, 23);
		e.daysOfMonth = parseField(dom = st.nextToken(), 1, 31);
		e.months = parseField(st.nextToken(), 1, 12);
		e.daysOfWeek = parseField(dow = st.nextToken(), 0, 7);
		if (e.daysOfWeek.get(7))
			e.daysOfWeek.set(0);
		e.domRestricted = !dom.startsWith("*");
		e.dowRestricted = !dow.startsWith("*");
		return e;
	}

	private static BitSet parseField(String field, int min, int max) throws Exception
	{
		BitSet bits = new BitSet(max + 1);
		StringTokenizer st = new StringTokenizer(field, ",");
		while (st.hasMoreTokens())
		{
			String part = st.nextToken();
			int step = 1;
			int slash = part.indexOf('/');
			if (slash != -1)
			{
				step = Integer.parseInt(part.substring(slash + 1));
				part = part.substring(0, slash);
			}
			int from, to;
			if (part.equals("*"))
			{
				from = min;
				to = max;
			}
			else if (part.indexOf('-') != -1)
			{
				from = Integer.parseInt(part.substring(0, part.indexOf('-')));
				to = Integer.parseInt(part.substring(part.indexOf('-') + 1));
			}
			else
			{
				from = Integer.parseInt(part);
				to = slash != -1 ? max : from;
			}
			if (from < min || to > max || from > to || step < 1)
				throw new Exception("Cron field out of range: " + field);
			for (int i = from; i <= to; i += step)
				bits.set(i);
		}
		return bits;
	}

	static boolean matches(CronEntry e, Calendar c)
	{
		if (!e.minutes.get(c.get(Calendar.MINUTE)) || !e.hours.get(c.get(Calendar.HOUR_OF_DAY)) || !e.months.get(c.get(Calendar.MONTH) + 1))
			return false;
		boolean dom = e.daysOfMonth.get(c.get(Calendar.DAY_OF_MONTH));
		boolean dow = e.daysOfWeek.get(c.get(Calendar.DAY_OF_WEEK) - 1);
		if (e.domRestricted && e.dowRestricted)
			return dom || dow;
		return dom && dow;
	}

	private static void runTimer()
	{
		long next = (System.currentTimeMillis() / 60000L + 1) * 60000L;
		while (true)
		{
			try
			{
				long wait = next - System.currentTimeMillis();
				if (wait > 0)
					Thread.sleep(wait);
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(next);
				ArrayList due = new ArrayList();
				synchronized (tasks)
				{
					Enumeration en = tasks.elements();
					while (en.hasMoreElements())
					{
						CronEntry e = (CronEntry) en.nextElement();
						if (matches(e, c))
							due.add(e.task);
					}
				}
				for (int i = 0; i < due.size(); i++)
				{
					final CronBaseTask task = (CronBaseTask) due.get(i);
					Thread t = new Thread("CronTask")
					{
						public void run()
						{
							task.runTask();
						}
					};
					t.setDaemon(true);
					t.start();
				}
				next += 60000L;
				// after a long stop (e.g. the machine slept) go on from now
				if (next < System.currentTimeMillis())
					next = (System.currentTimeMillis() / 60000L + 1) * 60000L;
			}
			catch (Throwable t)
			{
				t.printStackTrace(System.err);
			}
		}
	}
}
