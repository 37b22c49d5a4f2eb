/*
 * Remote contract for folders. Clients add and remove items, count, list or test items against a
 * filter passed as parallel arrays, and run a cycle check between a folder and a target object.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public interface FolderObjectRemote extends GlobalObjectRemote {
    /**
     * addItem takes the folder as the general GlobalObjectClientBean, while the remove calls
     * require a FolderObjectClientBean.
     */
    public void addItem(SessionController sessionController, GlobalObjectClientBean folder, GlobalObjectClientBean item) throws java.rmi.RemoteException, Exception;
    public void removeItem(SessionController sessionController, FolderObjectClientBean folder, GlobalObjectClientBean item) throws java.rmi.RemoteException, Exception;
    public void removeItems(SessionController sessionController, FolderObjectClientBean folder, GlobalObjectClientBean[] items) throws java.rmi.RemoteException, Exception;
    public void removeAllItems(SessionController sessionController, FolderObjectClientBean folder) throws java.rmi.RemoteException, Exception;
    /**
     * The filter comes as parallel arrays: attributeNamePath, operator, value, valueType, negation
     * and junctor. getItems and hasItem take the same set in the same order, so keep the arrays
     * aligned by index.
     */
    public int getItemsCount(SessionController sessionController, FolderObjectClientBean folder, String[] attributeNamePath, String[] operator, Object[] value, int[] valueType, boolean[] negation, int[] junctor) throws java.rmi.RemoteException, Exception;
    /**
     * Adds a deep flag before the filter arrays, and three parallel sort arrays plus a locale
     * String after them.
     */
    public GlobalObjectClientBean[] getItems(SessionController sessionController, FolderObjectClientBean folder, boolean deep, String[] attributeNamePath, String[] operator, Object[] value, int[] valueType, boolean[] negation, int[] junctor, String[] sortAttributeName, String[] sortOrder, int[] sortValueType, String locale) throws java.rmi.RemoteException, Exception;
    public boolean hasItem(SessionController sessionController, FolderObjectClientBean folder, String[] attributeNamePath, String[] operator, Object[] value, int[] valueType, boolean[] negation, int[] junctor) throws java.rmi.RemoteException, Exception;
    /**
     * The target is the general GlobalObjectClientBean type, while the folder must be a
     * FolderObjectClientBean.
     */
    public void checkCycle(SessionController sessionController, FolderObjectClientBean folder, GlobalObjectClientBean folderTarget) throws java.rmi.RemoteException, Exception;
}
