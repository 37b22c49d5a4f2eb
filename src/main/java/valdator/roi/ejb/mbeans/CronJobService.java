/*
 * Keeps CrontabHandler tasks in step with cron job entries listed in the MetaDb property bundle
 * MAIN_MODULE_MANAGEMENT/cronjob/control. start polls once a second until
 * ServiceUtils.autoupdateFinished() holds, then runs CronJobTask at once and every 30 seconds
 * after. Each run reads every entry's CronTime and Class and adds, replaces or removes tasks named
 * "CronJobService_" plus the entry name. It records the cron times it applied in cronEntries for
 * comparison on the next run. stop cancels both timers and removes the tasks with that prefix.
 */
package valdator.roi.ejb.mbeans;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cron.CrontabHandler;
import valdator.roi.cron.RoiCronTask;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class CronJobService implements CronJobServiceMBean
{
    private SessionController sessionController = null;
    private Timer initTimer = null;
    private Timer cronJobTimer = null;
    /**
     * Maps each entry name to the CronTime applied on the previous run, including disabled times
     * starting with #. This is how a run tells new, changed and vanished entries apart.
     */
    private Hashtable cronEntries = null;

    public CronJobService()
    {
    }

    public void start()
    {
        System.err.println("---------- Starting CronJob Service -----------");
        try
        {
            cronEntries = new Hashtable();
            InitializeTask initTask = new InitializeTask(this);
            // Daemon polling timer; InitializeTask cancels it and starts cronJobTimer once
            // autoupdate has finished.
            initTimer = new Timer(true);
            initTimer.schedule(initTask, 1000, 1000);
        }
        catch (Exception ex)
        {
            ex.printStackTrace(System.err);
        }
    }

    public void stop()
    {
        System.err.println("---------- Stopping CronJob Service -----------");
        if (initTimer != null)
        {
            initTimer.cancel();
        }
        if (cronJobTimer != null)
        {
            cronJobTimer.cancel();
        }
        // Passes the same prefix that every task name added by CronJobTask starts with.
        CrontabHandler.removeAllCronTasks("CronJobService_");
    }

    /**
     * Synchronized and lazy. A failed connect resets sessionController to null so the next run
     * retries. Until then, the null reaches getMetaDbInstance, and the outer catch in CronJobTask
     * prints the resulting exception.
     */
    private synchronized void connect() throws Exception
    {
        if (sessionController == null)
        {
            System.err.println("Not connected, so reconnect...");
            try
            {
                RoiProperties rp = new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(rp.getRoiSystemUser());
                credential.setPassWord(rp.getRoiSystemPassword());
                credential.setModulInfo("CronJobService");

                sessionController = SessionController.connect(credential);
            }
            catch (Exception e)
            {
                sessionController = null;
            }
        }
        else
        {
            sessionController.reconnectIfNeeded();
        }
    }

    private static class InitializeTask extends TimerTask
    {
        private final CronJobService cronJobService;

        private InitializeTask(CronJobService cronJobService)
        {
            this.cronJobService = cronJobService;
        }

        public void run()
        {
            if (ServiceUtils.autoupdateFinished())
            {
                System.err.println("CronJobService: Server is started");
                cronJobService.initTimer.cancel();
                CronJobTask cronJobTask = new CronJobTask(cronJobService);
                // Created without the daemon flag, unlike initTimer, so its thread is not a daemon
                // and runs until stop cancels it.
                cronJobService.cronJobTimer = new Timer();
                cronJobService.cronJobTimer.schedule(cronJobTask, 0, 30000);
            }
        }
    }

    private static class CronJobTask extends TimerTask
    {
        private final CronJobService cronJobService;

        private CronJobTask(CronJobService cronJobService)
        {
            this.cronJobService = cronJobService;
        }

        public void run()
        {
            try
            {
                cronJobService.connect();
                MetaDb metaDb = cronJobService.sessionController.getMetaDbInstance();
                Hashtable newEntries = new Hashtable();
                String baseKey = "MAIN_MODULE_MANAGEMENT/cronjob/control";
                String[] entries = metaDb.listSimplePropertyBundle(baseKey);
                // A null listing skips the loop, so the sweep below removes every task added on
                // earlier runs.
                if (entries != null)
                {
                    int len = entries.length;
                    for (int i = 0; i < len; i++)
                    {
                        String cronTime = null;
                        try
                        {
                            // Any failure reading the value, including an empty array, leaves
                            // cronTime null and skips the entry. If that entry had a task, it
                            // stays in cronEntries and the sweep removes the task.
                            cronTime = metaDb.getSimplePropertyValue(baseKey + "/" + entries[i] + "/CronTime")[0];
                        }
                        catch (Throwable t)
                        {
                            // Do nothing
                        }
                        if (cronTime != null)
                        {
                            // Entry seems to be a valid cronjob
                            boolean addNew = false;
                            if (cronJobService.cronEntries.containsKey(entries[i]))
                            {
                                String oldCronTime = (String) cronJobService.cronEntries.get(entries[i]);
                                // Removing the name from the old map keeps the sweep below from
                                // deleting a task that is still wanted; an unchanged time keeps
                                // the existing task as it is.
                                cronJobService.cronEntries.remove(entries[i]);
                                if (!oldCronTime.equals(cronTime))
                                {
                                    // Change in cron time, so remove old cronjob
                                    CrontabHandler.removeCronTask("CronJobService_" + entries[i]);
                                    addNew = true;
                                }
                            }
                            else
                            {
                                // New cronjob, so go ahead
                                addNew = true;
                            }
                            // A leading # disables an entry: it is still recorded with its time,
                            // so no task runs, and removing the # later changes the time and adds
                            // a task. For example, "0 3 * * *" edited to "#0 3 * * *" removes the
                            // old task and adds none.
                            if (addNew && !cronTime.startsWith("#"))
                            {
                                // It seems like it's a new entry or the
                                // cron time has changed, so refresh it
                                try
                                {
                                    String factory = metaDb.getSimplePropertyValue(baseKey + "/" + entries[i] + "/Class")[0];
                                    RoiCronTask task = new RoiCronTask(entries[i], factory);
                                    CrontabHandler.addCronTask("CronJobService_" + entries[i], cronTime, task);
                                }
                                catch (Throwable t)
                                {
                                    // Not recorded, so the next run tries this entry again.
                                    t.printStackTrace(System.err);
                                    continue;
                                }
                            }
                            newEntries.put(entries[i], cronTime);
                        }
                    }
                }
                // Iterate over old cronjob-names and test if the are still
                // in use, and if not remove it from the scheduled job's
                Enumeration enumer = cronJobService.cronEntries.keys();
                while (enumer.hasMoreElements())
                {
                    String key = (String) enumer.nextElement();
                    CrontabHandler.removeCronTask("CronJobService_" + key);
                }
                cronJobService.cronEntries = newEntries;
            }
            catch (Throwable t)
            {
                t.printStackTrace(System.err);
            }
        }
    }
}
