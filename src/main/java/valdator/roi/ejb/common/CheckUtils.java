/*
 * Decides whether objects met while walking an object tree should be handled, using per-object
 * counters. The counters live in a Hashtable stored as the "ObjectDeleteToRecycling" system option
 * of the passed definition, so every call that gets the same definition shares them.
 * checkFolderRelation writes these counters and checkMainObject reads the main object's counter.
 * isThisTheMainObject and checkDeletor each test a single object.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;

import java.io.Serializable;
import java.util.Hashtable;

public class CheckUtils implements Serializable {
    /**
     * The first visit stores the number of leftward folder relations minus the offset; each later
     * visit subtracts the offset from the stored counter. Example with 3 relations and offset 1:
     * the calls return true (2 stored), true (1), then false (0). A null def or bean returns true
     * and stores nothing. Null relations return false and store nothing.
     */
    public boolean checkFolderRelation(SessionController sessionController,
            GlobalObjectClientBeanDefinition def,
            GlobalObjectClientBean clientBean, int relationOffset)
            throws Exception {

        boolean result = true;

        if (def != null && clientBean != null) {
            RelationObjectClientBean[] folderRel = clientBean
                    .getLeftwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
            if (folderRel != null) {
                if (folderRel.length - relationOffset <= 0) {
                    result = false;
                    setSystemOptionCounter(def, clientBean.getId(), 0L);

                } else {
                    long counter = getSystemOptionCounter(def, clientBean
                            .getId());
                    if (counter == -1) {
                        setSystemOptionCounter(def, clientBean.getId(),
                                folderRel.length - relationOffset);
                    } else {

                        counter -= relationOffset;
                        setSystemOptionCounter(def, clientBean.getId(), counter);
                        if (counter <= 0)
                            result = false;
                    }
                }
            } else
                result = false;
        }

        return result;
    }

    /**
     * The remove before the put has the same result as a plain put. Keys are the Long object ids.
     */
    private void setSystemOptionCounter(GlobalObjectClientBeanDefinition def,
            Long id, long counter) throws Exception {
        Hashtable objectHash = (Hashtable) def
                .getSystemOption("ObjectDeleteToRecycling");
        if (objectHash == null) {
            objectHash = new Hashtable();
            def.setSystemOption("ObjectDeleteToRecycling", objectHash);
        } else if (objectHash.containsKey(id))
            objectHash.remove(id);
        objectHash.put(id, new Long(counter));
    }

    /**
     * -1 means that no counter is stored for this id, or that the option is missing.
     */
    private long getSystemOptionCounter(GlobalObjectClientBeanDefinition def,
            Long id) throws Exception {
        long result = -1;
        Hashtable objectHash = (Hashtable) def
                .getSystemOption("ObjectDeleteToRecycling");
        if (objectHash != null && objectHash.containsKey(id))
            result = ((Long) objectHash.get(id)).longValue();
        return result;
    }

    /**
     * Returns false for the main object itself. For any other object it returns false only when
     * the main object's counter is exactly 0; an unseen main object (-1) gives true.
     */
    public boolean checkMainObject(SessionController sessionController,
            GlobalObjectClientBeanDefinition def,
            GlobalObjectClientBean clientBean) throws Exception {
        boolean result = true;
        if (this.isThisTheMainObject(sessionController, def, clientBean))
            result = false;
        else {
            long mainObjectId = clientBean.getAttribute(
                    GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE).getLong();
            long counter = getSystemOptionCounter(def,
                    new Long(mainObjectId));
            if (counter == 0)
                result = false;
        }
        return result;
    }

    public boolean isThisTheMainObject(SessionController sessionController,
            GlobalObjectClientBeanDefinition def,
            GlobalObjectClientBean clientBean) throws Exception {
        boolean result = true;
        long id = clientBean.getId();

        // handleAsMainObject overrides the id comparison below.
        if (clientBean.handleAsMainObject()) {
            return result;
        }

        long mainObjectId = clientBean.getAttribute(
                GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE).getLong();
        if (id == mainObjectId)
            result = true;
        else
            result = false;
        return result;
    }

    public GlobalObjectClientBean getParentFolderFromSystemOption(
            SessionController sessionController, Object systemOption)
            throws Exception {
        RoiFileSystem rfs = new RoiFileSystem(sessionController);
        return rfs.getGlobalObject(systemOption);
    }

    /**
     * With admin enabled, any positive deletor id qualifies. Otherwise only an object deleted by
     * the login user does.
     */
    public boolean checkDeletor(SessionController sessionController,
            GlobalObjectClientBean clientBean) throws Exception {
        boolean doUndeleteThisObject = false;
        long deletorId = clientBean
                .getAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE)
                .getLong();

        // Prüfen, ob es der Admin ist
        if (sessionController.isAdminEnabled()) {
            if (deletorId > 0)
                doUndeleteThisObject = true;
        } else if (deletorId == sessionController.getLoginUser().getId()
                .longValue()) {
            doUndeleteThisObject = true;
        }

        return doUndeleteThisObject;
    }
}
