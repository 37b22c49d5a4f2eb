/*
 * Checks the lock state of global objects for sessions without admin rights, and keeps the session
 * lock field in step with a requested lock state. checkLock reads the requested state from the
 * change definition, and clears or sets the session field around the check. checkIsLocked turns
 * the same check into a boolean. Rejections go through ExceptionUtils.handleException with the
 * lock exception code.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;

/**
 * Utility Klasse fuer das Sperren
 */
public class LockUtils
{

    /**
     * Diese Methode findet nur statt, wenn keine Adminrechte vorhanden sind
     *
     * Prueft ob das Objekt gesperrt ist und setzt eine Exception
     * @param sessionController
     * @param go
     * @throws Exception
     */
    private void checkLockNoAdmin(SessionController sessionController, GlobalObjectClientBean go) throws Exception
    {
        if (sessionController.isAdminEnabled() == false)
        {
            int lockState = go.getLockState();

            if (lockState != GlobalObjectClientBean.LOCKSTATE_NOLOCK)
            {
                // A hard lock lets through only the user recorded as last modifier. The ids are
                // compared as long values, so equal ids held in separate Long objects still match.
                if (lockState == GlobalObjectClientBean.LOCKSTATE_HARDLOCK)
                {
                    DirectoryUserObjectClientBean lastModifier = go.getLastModifier();
                    DirectoryUserObjectClientBean loginUser = sessionController.getLoginUser();

                    if (lastModifier.getId().longValue() != loginUser.getId().longValue())
                    {
                        ExceptionUtils.handleException("Object is locked",
                                "valdator.roi.remote.exception.LockException", ExceptionUtils.LOCKEXCEPTION_CODE);
                    }

                }
                else if (lockState == GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION)
                {
                    // A session lock blocks the caller unless the object reports
                    // isLockedForSession as true. Any lock state other than these two passes
                    // unchecked.
                    if (go.isLockedForSession() == false)
                    {
                        ExceptionUtils.handleException("Object is locked",
                                "valdator.roi.remote.exception.LockException", ExceptionUtils.LOCKEXCEPTION_CODE);
                    }
                }
            }
        }
    }

    /**
     * The definition holds the new values. av is null when there is no definition or it carries no
     * lock state attribute, and in that case only the check runs.
     */
    public void checkLock(SessionController sessionController, SuperObjectClientBean clientBean,
            SuperObjectClientBeanDefinition definition) throws Exception
    {
        GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;
        gocb.getLockState();
        AttributeValue av = null;

        if (definition != null)
        {
            av = definition.getAttribute(GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE);
        }

        if (av != null)
        {
            int newLockState = av.getInteger();

            // A request to unlock writes 0 into the session field before the check.
            if (newLockState == GlobalObjectClientBean.LOCKSTATE_NOLOCK)
            {
                definition.setAttribute(GlobalObjectClientBean.LOCKEDFORSESSION_ATTRIBUTE, AttributeValue
                        .newAttributeValueObject(new Long(0)));
            }
        }

        // The check uses the lock state the bean holds now, not the requested one, so the rules
        // apply to the object's existing lock.
        checkLockNoAdmin(sessionController, gocb);

        if (av != null)
        {
            int newLockState = av.getInteger();

            // A request for a session lock stores this session's id, and this happens only after
            // the check.
            if (newLockState == GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION)
            {
                definition.setAttribute(GlobalObjectClientBean.LOCKEDFORSESSION_ATTRIBUTE, AttributeValue
                        .newAttributeValueObject(sessionController.getSessionId()));
            }
        }
    }

    /**
     * Uses the bean's own session controller, and reports true when the check throws any exception
     * and false otherwise.
     */
    public boolean checkIsLocked(GlobalObjectClientBean go)
    {
        try
        {
            checkLockNoAdmin(go.getSessionController(), go);
        }
        catch (Exception e)
        {
            return true;
        }

        return false;
    }


}
