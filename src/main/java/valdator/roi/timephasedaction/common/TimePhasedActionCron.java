/*
 * Runs time-phased actions on a cron schedule. runCronJob reads the comma-separated
 * "TimephasedActions" task property and passes each name, in order, to findAndRunAction on one
 * shared TimePhasedActionUtils instance.
 */
package valdator.roi.timephasedaction.common;

import valdator.roi.cron.RoiCronTaskInterface;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class TimePhasedActionCron implements RoiCronTaskInterface
{
    /**
     * Runs all TimephasedActions listed (comma separated) in the task
     * property "TimephasedActions".
     * 
     * @param sessionController
     * @param taskName
     * @param taskProperties
     * @throws Exception
     */
    public void runCronJob(SessionController sessionController, String taskName, Hashtable taskProperties) throws Exception
    {
        System.err.println("TimephasedActions Cron Task: " + taskName + ", " + sessionController.getSessionId());

        String[] timePhasedActions = null;
        try
        {
            // A missing property makes the cast value null, so split throws and the catch leaves
            // the array null. Names are not trimmed: "a, b" passes " b" with its leading space.
            timePhasedActions = ((String) taskProperties.get("TimephasedActions")).split(",");
        }
        catch (Exception ex)
        {
            // ==> property not existing
        }

        if (timePhasedActions == null)
        {
            System.err.println("Error in TimePhasedActionCron: " + taskName + " has no associated TimephasedActions");
            return;
        }

        int len = timePhasedActions.length;
        TimePhasedActionUtils tpau = new TimePhasedActionUtils();

        for (int i = 0; i < len; i++)
        {
            tpau.findAndRunAction(sessionController, timePhasedActions[i]);
        }
    }
}
