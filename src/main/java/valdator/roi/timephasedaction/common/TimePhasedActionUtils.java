/*
 * Finds and runs time-phased actions on global objects, with each action's implementing class
 * configured in the MetaDb under TIMEBASEDACTION_METADB. loadInterface turns an action name into a
 * new instance of that class, and hasAccess and getActions use it to decide which actions an
 * object may use. findAndRunAction searches for objects whose action date has passed and hands
 * each eligible one to runAction. runAction clears the date in one transaction and then invokes
 * the action in a second.
 */
package valdator.roi.timephasedaction.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.timephasedaction.TimePhasedActionInterface;
import valdator.roi.search.SearchClass;

import java.util.Date;
import java.util.Vector;

public class TimePhasedActionUtils
{
    private SessionController sessionController = null;
    private MetaDb            mdb               = null;
    /**
     * Root of the MetaDb bundle whose entries are the action names, each holding Class and TextKey
     * properties.
     */
    public static final String TIMEBASEDACTION_METADB = "MAIN_MODULE_MANAGEMENT/timephasedaction/control";

    /**
     * Checks whether the action may be used on the given object.
     *
     * @param sessionController
     * @param globalObject
     * @param action name of action
     * @throws Exception
     */
    public boolean hasAccess(SessionController sessionController, GlobalObjectClientBean globalObject, String action) throws Exception
    {
        // A fresh instance is loaded on every call, and an action whose class is not configured or
        // cannot be loaded yields false.
        TimePhasedActionInterface interf = loadInterface(sessionController, action);
        if ((interf != null) && (interf.hasAccess(sessionController, globalObject, action)))
        {
            return true;
        }
        return false;
    }

    public boolean hasAccess(SessionController sessionController, String className, String action) throws Exception
    {
        TimePhasedActionInterface interf = loadInterface(sessionController, action);
        if ((interf != null) && (interf.hasAccess(sessionController, className, action)))
        {
            return true;
        }
        return false;
    }

    /**
     * Get Interface
     * @param action
     */
    public TimePhasedActionInterface loadInterface(SessionController sessionController, String action) throws Exception
    {
        TimePhasedActionInterface interf = null;

        try
        {
            String classname = null;
            try
            {

                MetaDb mdb = sessionController.getMetaDbInstance();
                // For action "X" this reads
                // "MAIN_MODULE_MANAGEMENT/timephasedaction/control/X/Class" and takes the first
                // value. Any failure, including a missing property, leaves classname null and the
                // method returns null.
                classname = mdb.getSimplePropertyValue(TIMEBASEDACTION_METADB + "/" + action + "/" + "Class")[0];
            }
            catch (Throwable t)
            {
            }

            if (classname != null)
            {
                try
                {
                    // The class must be on the classpath, have an accessible no-argument
                    // constructor and implement TimePhasedActionInterface; otherwise the failure
                    // is logged and null is returned.
                    Class clazz = Class.forName(classname);
                    interf = (TimePhasedActionInterface) clazz.newInstance();
                }
                catch (Throwable t)
                {
                    System.err.println("Action not Found: " + action + ", class: " + classname);
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace(System.err);
        }
        return interf;
    }

    /**
     * Get all Actions that are listed in Meta.DB and allowed for the given
     * object
     *
     * @param sessionController
     * @param clientBean
     * @throws Exception
     */
    public TimePhasedActionBean[] getActions(SessionController sessionController, GlobalObjectClientBean clientBean) throws Exception
    {
        TimePhasedActionBean[] timePhasedActionBean = null;
        Vector beans = new Vector();
        try
        {
            MetaDb mdb = sessionController.getMetaDbInstance();
            // Every entry of the bundle is a candidate action, and each one goes through
            // hasAccess, which loads its class again.
            String[] allActions = mdb.listSimplePropertyBundle(TIMEBASEDACTION_METADB);

            if (allActions != null)
            {
                int len = allActions.length;
                for (int i = 0; i < len; i++)
                {
                    if (hasAccess(sessionController, clientBean, allActions[i]))
                    {
                        TimePhasedActionBean tpab = new TimePhasedActionBean();
                        String textkey = null;
                        try
                        {
                            // A missing TextKey is not an error: the bean is still added with a
                            // null text key.
                            textkey = mdb.getSimplePropertyValue(TIMEBASEDACTION_METADB + "/" + allActions[i] + "/" + "TextKey")[0];
                        }
                        catch (Throwable t)
                        {
                        }
                        tpab.setAction(allActions[i]);
                        tpab.setTextkey(textkey);
                        beans.addElement(tpab);
                    }
                }
            }
        }
        catch (Throwable t)
        {
        }

        // Failures above are swallowed, so the result holds whatever beans were collected before
        // one occurred.
        int len = beans.size();
        // When no action qualifies the method returns null, not an empty array.
        if (len > 0)
        {
            timePhasedActionBean = new TimePhasedActionBean[len];
            for (int i = 0; i < len; i++)
            {
                timePhasedActionBean[i] = (TimePhasedActionBean) beans.elementAt(i);
            }
        }
        return timePhasedActionBean;
    }

    /**
     * Search for Elements, and set them back, if the time of TimePhasedAction has expired.
     *
     * @param sessionController
     * @param timePhaseActionName
     * @throws Exception
     */
    public void findAndRunAction(SessionController sessionController, String timePhaseActionName) throws Exception
    {
        SuperObjectClientBean[] soArr = null;
        SearchClass sc = new SearchClass(sessionController);
        sc.setBindOn();
        sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME });
        // Selects objects whose action date is set and earlier than now. Date(0) counts as unset,
        // and it is the value runAction writes to clear the date.
        sc.setAttributeNOT_EQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE, new Date(0), false);
        sc.setAttributeLESS_THAN(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE, new Date(), false);
        sc.setSearchClauseAND();
        // A null name drops this filter so that expired objects of every action match. The cron
        // task always passes a non-null name.
        if (timePhaseActionName != null)
        {
            sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.TIMEPHASEDACTION_ATTRIBUTE, timePhaseActionName, false);
            sc.setSearchClauseAND();
        }

        sc.openSearch(GlobalObjectClientBean.CLASS_NAME, "TimePhasedActionTimerTask.run");

        soArr = sc.getItems();
        if (soArr != null)
        {
            int len = soArr.length;
            for (int i = 0; i < len; i++)
            {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) soArr[i];

                // Roots, locked objects and objects whose id is a key in
                // OpenFileHelper.randomFileHash are skipped. Their date is not cleared, so a later
                // run selects them again.
                if (globalObject.getParents() == null)
                {
                    // ==> Root cant be set back
                }
                else if (globalObject.isLocked() || globalObject.isLockedForSession() || OpenFileHelper.randomFileHash.containsKey("" + globalObject.getId()))
                {
                    System.err.println("---- Make no TimePhasedAction, File is locked: " + globalObject.getId() + ", " + globalObject.getName());
                }
                else if ((System.currentTimeMillis() - globalObject.getUpdateDate().getTime()) > 10000)
                {
                    // only objects whose last update is more than 10 seconds ago
                    runAction(sessionController, globalObject);
                }
            }
        }
    }

    /**
     *
     * @param sessionController
     * @param globalObject
     */
    public void runAction(SessionController sessionController, GlobalObjectClientBean globalObject)
    {
        RoiTransactionHandler rth = null;
        try
        {
            // The first transaction clears the action date and commits, and a second one runs the
            // action. Because the clear is committed first, an action that fails in the second
            // transaction is not picked up by later searches.
            rth = new RoiTransactionHandler();
            rth.begin();
            String action = globalObject.getTimePhasedAction();
            System.err.println(globalObject.getName() + ", " + globalObject.getId() + ": " + "has expired, run action : '" + action + "'");

            TimePhasedActionInterface interf = loadInterface(sessionController, action);
            if (interf != null)
            {
                SuperObjectClientBeanDefinition def = globalObject.getNewDefinition(sessionController);
                // Nicht erneut in EA
                def.setSystemOption("doNotEA", "true");
                // The current last modifier is written back, so the reset keeps the previous
                // modifier.
                def.setAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE, AttributeValue.newAttributeValueObject(globalObject.getLastModifier()));
                // Current Phase leeren
                def.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Date(0)));
                globalObject.update(def);
                rth.end();
                rth = new RoiTransactionHandler();
                rth.begin();
                interf.invoke(sessionController, globalObject, action);
            }
            // Ends the second transaction, or the first, unused, one when no class could be loaded
            // for the action.
            rth.end();
            // Clearing rth marks success. If any step throws, rth is still set and the finally
            // block aborts the open transaction.
            rth = null;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
        finally
        {
            if (rth != null)
            {
                try
                {
                    rth.abort();
                }
                catch (Exception ex)
                {
                    ;
                }
                rth = null;
            }
        }
    }
}
