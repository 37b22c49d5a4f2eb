package valdator.roi.ejb.common;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.client.beans.AccessCounterObjectClientBean;
import valdator.roi.ejb.client.beans.AccessCounterObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.AccessCounterUserObjectClientBean;
import valdator.roi.ejb.client.beans.AccessCounterUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.search.SearchClass;

import java.io.Serializable;
import java.util.Date;

/**
 * Helper class for the AccessCounterObject and AccessCounterUserObject
 * 
 * 
 */
public class AccessCounterUtils implements Serializable
{
    /**
     * Set once by the constructor and used for every search, definition and create call in this
     * class.
     */
    private SessionController sessionController = null;

    /**
     * Constructor
     * 
     * @param sessionController
     *            current session controller
     */
    public AccessCounterUtils(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    /**
     * Get an AccessCounterObjectClientBean for the given content
     * 
     * @param contentInterface
     *            the content
     * @return AccessCounterObjectClientBean or null, if no AccessCounterObjectClientBean available for the given
     *         content
     * @throws Exception
     */
    public AccessCounterObjectClientBean getAccessCounterObject(ContentInterface contentInterface) throws Exception
    {
        return getAccessCounterObject(contentInterface.getId());
    }

    /**
     * Get an AccessCounterObjectClientBean for the given content
     * 
     * @param id
     *            id of the content
     * @return AccessCounterObjectClientBean or null, if no AccessCounterObjectClientBean available for the given
     *         content
     * @throws Exception
     */
    public AccessCounterObjectClientBean getAccessCounterObject(Long id) throws Exception
    {

        InternalObjectClientBean[] accb = null;

        AccessCounterObjectClientBean[] acocb = null;
        try
        {
            SearchClass sc = new SearchClass(sessionController);
            // Every lookup here joins InternalObject with the counter class and opens the search
            // on InternalObject, so results come back as InternalObject items and must be
            // converted.
            sc.setBindOn();
            sc.setClassname(new String[]
            { InternalObjectClientBean.CLASS_NAME, AccessCounterObjectClientBean.CLASS_NAME });
            sc.setJoin(InternalObjectClientBean.CLASS_NAME, null, AccessCounterObjectClientBean.CLASS_NAME, null);

            // Only the content id filters the search, so every counter object referring to this
            // content matches.
            sc.setAttributeEQUAL(AccessCounterObjectClientBean.CLASS_NAME, "REFERENCEOBJECT", id, false);
            sc.setSearchClauseAND();

            sc.openSearch(InternalObjectClientBean.CLASS_NAME);

            accb = sc.getItemsInternalObject();

            // The search is closed before the null check, so the no-match path also closes it.
            sc.closeSearch();

            // A null result means nothing matched, and the method then returns null rather than an
            // empty array.
            if (accb == null)
                return null;

            // convert the Array
            JavaUtil ju = new JavaUtil();
            acocb = (AccessCounterObjectClientBean[])ju.convertArray(accb, AccessCounterObjectClientBean.class.getName());

            // Only the first match is returned. Any further counter objects for the same content
            // are ignored.
            return acocb[0];

        } catch (Exception e)
        {
            // After handleException returns, control falls through to the final null return.
            ExceptionUtils.handleException(e);
        }

        return null;
    }

    /**
     * Get the AccessCounterUserObjectClientBean for the given ContentInterface
     * 
     * @param clientBean
     *            ContentInterface
     * @return AccessCounterUserObjectClientBean array
     * @throws Exception
     */
    public AccessCounterUserObjectClientBean[] getAllAccessCounterUserObject(ContentInterface clientBean) throws Exception
    {

        InternalObjectClientBean[] accb = null;

        AccessCounterUserObjectClientBean[] acocb = null;
        try
        {
            SearchClass sc = new SearchClass(sessionController);
            sc.setBindOn();
            sc.setClassname(new String[]
            { InternalObjectClientBean.CLASS_NAME, AccessCounterUserObjectClientBean.CLASS_NAME });
            sc.setJoin(InternalObjectClientBean.CLASS_NAME, null, AccessCounterUserObjectClientBean.CLASS_NAME, null);

            // Matches every user's counter for this content, with no user filter.
            sc.setAttributeEQUAL(AccessCounterUserObjectClientBean.CLASS_NAME, "REFERENCEOBJECT", clientBean.getId(), false);
            sc.setSearchClauseAND();

            sc.openSearch(InternalObjectClientBean.CLASS_NAME);

            accb = sc.getItemsInternalObject();

            sc.closeSearch();

            if (accb == null)
                return null;

            // convert the Array
            JavaUtil ju = new JavaUtil();
            acocb = (AccessCounterUserObjectClientBean[])ju.convertArray(accb, AccessCounterUserObjectClientBean.class.getName());

            return acocb;

        } catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }

        return null;
    }

    /**
     * Move all AccessCounterUserObjects from "from" to "to".
     * 
     * @param from
     * @param to
     * @throws Exception
     */
    public void moveAccessCounterUserObjects(ContentInterface from, ContentInterface to) throws Exception
    {
        // A null result means there is nothing to move, and then the modification date is not
        // copied either.
        AccessCounterUserObjectClientBean[] userAccessCouter = getAllAccessCounterUserObject(from);

        if (userAccessCouter != null)
        {
            int len = userAccessCouter.length;
            for (int i = 0; i < len; i++)
            {
                // The cast requires `to` to be a GlobalObjectClientBean at runtime.
                userAccessCouter[i].setReferenceObject((GlobalObjectClientBean)to);
                // Copying the source's last modification date keeps the moved entries comparable
                // in hasUserContentRead, which tests LASTACCESSDATE against that date. The copy
                // runs once per entry with the same value.
                to.setLastContentModifyDate(from.getLastContentModifyDate());
            }
        }
    }

    /**
     * Get an AccessCounterUserObjectClientBean for the given content and user
     * 
     * @param contentInterface
     *            the content
     * @param user
     *            the user
     * @return AccessCounterUserObjectClientBean or null, if no AccessCounterUserObjectClientBean available for the
     *         given content
     * @throws Exception
     */

    public AccessCounterUserObjectClientBean getAccessCounterUserObject(ContentInterface contentInterface, DirectoryUserObjectClientBean user) throws Exception
    {
        return getAccessCounterUserObject(contentInterface.getId(), user.getId());
    }

    /**
     * Get an AccessCounterUserObjectClientBean for the given content and user
     * 
     * @param id
     *            id of the content
     * @param userId
     *            id of the user
     * @return AccessCounterUserObjectClientBean or null, if no AccessCounterUserObjectClientBean available for the
     *         given content
     * @throws Exception
     */

    public AccessCounterUserObjectClientBean getAccessCounterUserObject(Long id, Long userId) throws Exception
    {

        InternalObjectClientBean[] accb = null;

        AccessCounterUserObjectClientBean[] acocb = null;
        try
        {
            SearchClass sc = new SearchClass(sessionController);
            sc.setBindOn();
            sc.setClassname(new String[]
            { InternalObjectClientBean.CLASS_NAME, AccessCounterUserObjectClientBean.CLASS_NAME });
            sc.setJoin(InternalObjectClientBean.CLASS_NAME, null, AccessCounterUserObjectClientBean.CLASS_NAME, null);

            sc.setAttributeEQUAL(AccessCounterUserObjectClientBean.CLASS_NAME, "REFERENCEOBJECT", id, false);
            sc.setSearchClauseAND();

            // Both criteria are ANDed, so this finds the counter of one user for one content.
            sc.setAttributeEQUAL(AccessCounterUserObjectClientBean.CLASS_NAME, "ACCESSUSER", userId, false);
            sc.setSearchClauseAND();

            sc.openSearch(InternalObjectClientBean.CLASS_NAME);

            accb = sc.getItemsInternalObject();

            sc.closeSearch();

            if (accb == null)
                return null;

            // convert the Array
            JavaUtil ju = new JavaUtil();
            acocb = (AccessCounterUserObjectClientBean[])ju.convertArray(accb, AccessCounterUserObjectClientBean.class.getName());

            // Only the first match is returned, even if a user has several counters for one
            // content.
            return acocb[0];

        } catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }

        return null;
    }

    /**
     * Get the AccessCounterUserObject for the the given user
     * 
     * @param user
     *            User
     * @return AccessCounterUserObjectClientBean array
     * @throws Exception
     */
    public AccessCounterUserObjectClientBean[] getAllAccessCounterUserObject(DirectoryUserObjectClientBean user) throws Exception
    {
        InternalObjectClientBean[] accb = null;
        AccessCounterUserObjectClientBean[] acocb = null;
        try
        {
            SearchClass sc = new SearchClass(sessionController);
            sc.setBindOn();
            sc.setClassname(new String[]
            { InternalObjectClientBean.CLASS_NAME, AccessCounterUserObjectClientBean.CLASS_NAME });
            sc.setJoin(InternalObjectClientBean.CLASS_NAME, null, AccessCounterUserObjectClientBean.CLASS_NAME, null);

            // The user bean itself is the compared value here, where the id-based lookup passes a
            // Long id.
            sc.setAttributeEQUAL(AccessCounterUserObjectClientBean.CLASS_NAME, "ACCESSUSER", user, false);
            sc.setSearchClauseAND();

            sc.openSearch(InternalObjectClientBean.CLASS_NAME);

            accb = sc.getItemsInternalObject();

            sc.closeSearch();

            if (accb == null)
                return null;

            // convert the Array
            JavaUtil ju = new JavaUtil();
            acocb = (AccessCounterUserObjectClientBean[])ju.convertArray(accb, AccessCounterUserObjectClientBean.class.getName());

            return acocb;

        } catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }

        return null;
    }

    /**
     * Has the user read the ContentInterface since its last content modification
     * 
     * @param contentInterface
     * @param user
     * @return true if read
     * @throws Exception
     */
    public boolean hasUserContentRead(ContentInterface contentInterface, DirectoryUserObjectClientBean user) throws Exception
    {
        boolean bRet = false;

        InternalObjectClientBean[] accb = null;

        try
        {
            SearchClass sc = new SearchClass(sessionController);
            sc.setBindOn();
            sc.setClassname(new String[]
            { InternalObjectClientBean.CLASS_NAME, AccessCounterUserObjectClientBean.CLASS_NAME });
            sc.setJoin(InternalObjectClientBean.CLASS_NAME, null, AccessCounterUserObjectClientBean.CLASS_NAME, null);

            sc.setAttributeEQUAL(AccessCounterUserObjectClientBean.CLASS_NAME, "ACCESSUSER", user, false);
            sc.setSearchClauseAND();

            sc.setAttributeEQUAL(AccessCounterUserObjectClientBean.CLASS_NAME, "REFERENCEOBJECT", contentInterface.getId(), false);
            sc.setSearchClauseAND();

            // The comparison is strictly greater, so an access stamped exactly at the modification
            // time counts as unread.
            sc.setAttributeGREATER_THAN(AccessCounterUserObjectClientBean.CLASS_NAME, "LASTACCESSDATE", contentInterface.getLastContentModifyDate(),
                    false);
            sc.setSearchClauseAND();

            sc.openSearch(InternalObjectClientBean.CLASS_NAME);

            accb = sc.getItemsInternalObject();

            sc.closeSearch();

            // Any matching record makes the result true. No match, or an exception that
            // handleException does not rethrow, leaves it false.
            if (accb == null)
                bRet = false;
            else
                bRet = true;

        } catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }

        return bRet;
    }

    /**
     * Delete AccessCounterObject
     * 
     * @param clientBean
     *            the ContentInterface
     * @throws Exception
     */
    public void deleteAccessCounterObject(ContentInterface clientBean) throws Exception
    {
        AccessCounterObjectClientBean acocb = null;
        acocb = getAccessCounterObject(clientBean.getId());

        if (acocb != null)
            acocb.delete();
    }

    /**
     * Delete AccessCounterUserObjects for the given ContentInterface
     * 
     * @param clientBean
     *            ContentInterface
     * @throws Exception
     */
    public void deleteAllAccessCounterUserObjects(ContentInterface clientBean) throws Exception
    {
        AccessCounterUserObjectClientBean[] acoucb = null;
        acoucb = getAllAccessCounterUserObject(clientBean);

        if (acoucb != null)
        {
            int len = acoucb.length;
            for (int i = 0; i < len; i++)
            {
                // Null entries in the converted array are skipped.
                if (acoucb[i] != null)
                    acoucb[i].delete();
            }
        }
    }

    /**
     * Delete all AccessCounterUserObjects for the given user
     * 
     * @param user
     *            User that opens the document
     * @throws Exception
     */
    public void deleteAllAccessCounterUserObjects(DirectoryUserObjectClientBean user) throws Exception
    {
        AccessCounterUserObjectClientBean[] acoucb = null;

        acoucb = getAllAccessCounterUserObject(user);

        if (acoucb != null)
        {
            int len = acoucb.length;
            for (int i = 0; i < len; i++)
            {
                // Null entries in the converted array are skipped.
                if (acoucb[i] != null)
                    acoucb[i].delete();
            }
        }
    }

    /**
     * Increment the AccessCounterObject and the AccessCounterUserObject
     * 
     * @param clientBean
     *            the GlobalObject that was opened by the user
     * @param user
     *            User that opens the document
     * @throws Exception
     */
    public void setAccessCounter(ContentInterface clientBean, DirectoryUserObjectClientBean user) throws Exception
    {
        setAccessCounter(clientBean.getId(), user.getId());
    }

    /**
     * Increment the AccessCounterObject and the AccessCounterUserObject, creating the latter if missing
     * 
     * @param id
     *            id of the global object, that was opened by the user
     * @param userId
     *            id of the user that opens the document
     * @throws Exception
     */
    public void setAccessCounter(Long id, Long userId) throws Exception
    {
        // Without an AccessCounterObject for the content nothing is counted, and no per-user
        // record is created either.
        AccessCounterObjectClientBean acocb = getAccessCounterObject(id);

        if (acocb != null)
        {
            // Exceptions in this block are swallowed, so the method returns normally even after a
            // partial update. For example, the object counter may be written while the user
            // counter is not.
            try
            {
                long lastCounter = acocb.getAccessCounter();
                // For example, a stored counter of 41 is written back as 42.
                lastCounter++;

                // Changes go into a fresh definition that is passed to update, not set on the bean
                // directly.
                AccessCounterObjectClientBeanDefinition acocbDef = (AccessCounterObjectClientBeanDefinition)acocb.getNewDefinition(sessionController);

                acocbDef.setLastAccessDate(new Date());
                // Records the user of this access as the last accessor on the content-wide
                // counter.
                acocbDef.setAttribute("LASTACCESSOR", new AttributeValueDirectoryObjectClientBean(userId));
                acocbDef.setAccessCounter(lastCounter);
                acocb.update(acocbDef);

                // Runs only after the content-wide counter is updated, so that counter always goes
                // up before the user's counter.
                AccessCounterUserObjectClientBean acuocb = getAccessCounterUserObject(id, userId); // get the
                // counter for the user

                if (acuocb != null)
                {
                    lastCounter = acuocb.getAccessCounter();
                    lastCounter++;

                    AccessCounterUserObjectClientBeanDefinition acuocbDef = (AccessCounterUserObjectClientBeanDefinition)acuocb.getNewDefinition(sessionController);

                    acuocbDef.setLastAccessDate(new Date());
                    acuocbDef.setAccessCounter(lastCounter);
                    acuocb.update(acuocbDef);
                } else
                // AccessCounterUserObject not found, create a new one
                {
                    // The new record gets its reference and user attributes, a counter of one and
                    // the current date as last access date.
                    createAccessCounterUserObject(id, userId);

                }
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Deletes the AccessCounter for an user
     * 
     * @param id
     * @param userId
     * @throws Exception
     */
    public void deleteAccessCounterForUser(Long id, Long userId) throws Exception
    {
        AccessCounterUserObjectClientBean acuocb = getAccessCounterUserObject(id, userId);
        if (acuocb != null)
            acuocb.delete();
    }

    /**
     * Create an AccessCounterUserObject
     * 
     * @param id
     *            ContentId of the GlobalObject
     * @param userId
     *            User id of the DirectoryUserObject
     * @throws Exception
     */
    private void createAccessCounterUserObject(Long id, Long userId) throws Exception
    {
        try
        {
            // A record is created only if the id resolves to a global object. Otherwise nothing
            // happens.
            GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(id);
            if (gocb != null)
            {
                AccessCounterUserObjectClientBeanDefinition acuocbDef = new AccessCounterUserObjectClientBeanDefinition(sessionController);

                acuocbDef.setAttribute("REFERENCEOBJECT", new AttributeValueGlobalObjectClientBean(id));
                acuocbDef.setAttribute("ACCESSUSER", new AttributeValueDirectoryObjectClientBean(userId));
                acuocbDef.setLastAccessDate(new Date());
                acuocbDef.setAccessCounter(1);
                sessionController.createInternalObject(acuocbDef);
            }
        } catch (Exception e)
        {
            // Failures are printed to stderr and not rethrown, so callers cannot tell whether the
            // record was created.
            e.printStackTrace(System.err);
        }
    }

    /**
     * Send the JMS event to the server, that inform this server sessions.
     * 
     * @param contentInterface
     * @throws Exception
     */
    public void sendReadEvent(ContentInterface contentInterface) throws Exception
    {
        // No event is sent when the content size is negative.
        if (contentInterface.getContentSize() >= 0)
        {
            // The reader reported is always the login user of this session, not a passed-in user.
            Long userId = sessionController.getLoginUser().getId();

            MessageUtils mu = new MessageUtils();
            MessageBean mb = new MessageBean();
            // The message carries the content id under "value" and the user id under "user".
            // Listeners read these property names.
            mb.setObjectProperty("value", contentInterface.getId());
            mb.setObjectProperty("user", userId);
            mb.setObjectProperty("eventType", "updateAccessCounterListener");
            // The topic name is the same string as the eventType property.
            mu.publishToTopic("updateAccessCounterListener", mb, true);
        }
    }
}
