/*
 * Finds the file and folder-document objects whose name ends in a given extension and assigns a
 * format object to each of them, and tells whether any object of those two classes still refers to
 * a given format object. All lookups go through the SessionController passed to the constructor,
 * with one query per class name in allInterfaces. The assigning methods take their list from
 * getAllContentObjectsWithExtension, and the overloads that take a FormatObjectClientBean use that
 * bean's own extension.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.search.SearchClass;

import java.util.Vector;

/**
 * Utility zum Aufwuelen der Formatobjekte
 */
public class FormatObjectUtils
{

    private SessionController sessionController = null;
    /**
     * Class names searched, in this order. Every query and every count in this class covers these
     * classes, so adding a name here widens every method.
     */
    private String[] allInterfaces = { FileObjectClientBean.CLASS_NAME, FolderDocumentObjectClientBean.CLASS_NAME };

    public FormatObjectUtils(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    /**
     * Setzen eines Formatobjekts zu allen Extensions
     * @param formatObject
     * @throws Exception
     */
    public void setFormatObjectToObjectsWithThisExtensions(FormatObjectClientBean formatObject, String extension)
            throws Exception
    {
        // A null result means nothing matched, so the loop is skipped and no object is changed.
        // Each match gets the same format object instance.
        ContentInterface[] contentObjects = getAllContentObjectsWithExtension(extension);

        if (contentObjects != null)
        {
            int len = contentObjects.length;

            for (int i = 0; i < len; i++)
            {
                contentObjects[i].setFormatObject(formatObject);
            }
        }
    }

    public void setFormatObjectToObjectsWithThisExtensions(FormatObjectClientBean formatObject) throws Exception
    {
        setFormatObjectToObjectsWithThisExtensions(formatObject, formatObject.getExtension());
    }

    public ContentInterface[] getAllContentObjectsWithExtension(FormatObjectClientBean formatObject) throws Exception
    {
        return getAllContentObjectsWithExtension(formatObject.getExtension());
    }

    /**
     * Runs one name query per class in allInterfaces and merges the hits in that order. For
     * example, extension "pdf" matches names ending in ".pdf" in both classes. Returns null rather
     * than an empty array when nothing matches.
     */
    public ContentInterface[] getAllContentObjectsWithExtension(String extension) throws Exception
    {
        ContentInterface[] allObject = null;
        Vector v = new Vector();
        int len = allInterfaces.length;

        for (int i = 0; i < len; i++)
        {
            // Name LIKE "%.<extension>"
            SuperObjectClientBean[] allBeans = sessionController.getSuperObjectByAttributes(sessionController,
                    sessionController.getClassObject(allInterfaces[i]),
                    new String[]
                    { GlobalObjectClientBean.NAME_ATTRIBUTE },
                    new Object[]
                    { "%." + extension },
                    new int[]
                    { 8 },
                    new boolean[]
                    { true }, new int[]
                    { 1 }, null, null);

            if (allBeans != null)
            {
                int lenB = allBeans.length;

                for (int k = 0; k < lenB; k++)
                {
                    // The cast assumes every bean returned for these classes implements
                    // ContentInterface. A bean that does not stops the whole search with a
                    // ClassCastException.
                    ContentInterface contentInterface = (ContentInterface) allBeans[k];
                    v.addElement(contentInterface);
                    System.err.println(contentInterface.getName());
                }
            }

        }

        len = v.size();
        if (len > 0)
        {
            allObject = new ContentInterface[len];
            for (int i = 0; i < len; i++)
            {
                allObject[i] = (ContentInterface) v.elementAt(i);
            }
        }

        return allObject;
    }

    public boolean hasObjectWithThisFormatObject(FormatObjectClientBean formatObject) throws Exception
    {
        int count = 0;
        int len = allInterfaces.length;

        for (int i = 0; i < len; i++)
        {
            // Builds a fresh count-only search for each class, and adds its select counter to the
            // running total.
            SearchClass sc = new SearchClass(sessionController);
            sc.setBindOn();
            sc.setCountOnly();
            sc.setClassname(new String[]
            { allInterfaces[i] });

            sc.setAttributeData(allInterfaces[i], FileObjectClientBean.FORMATOBJECT_ATTRIBUTE, formatObject, 0, false);
            sc.openSearch(InternalObjectClientBean.CLASS_NAME);
            count += sc.getSelectCounter();

        }

        // True when either class has at least one object whose format object attribute matches.
        return count > 0;
    }


}
