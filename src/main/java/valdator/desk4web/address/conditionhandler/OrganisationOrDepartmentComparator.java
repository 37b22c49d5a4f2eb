package valdator.desk4web.address.conditionhandler;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.conditionhandler.ComparatorInterface;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*************************************************************************/
/**
 * Dieser Comparator ueberprueft, ob sich das gewaehte Element in einer 
 * Organisation oder Abteilung befindet oder es selbst ist.<br>
 * Es gilt nur das erste Aufkommen von einer Organisation oder Abteilung im Pfad.<br>
 * Das dient der Abgrenzung von globaler Adressbuch-Pflege und der Pflege in
 * einer abgegrenzten Einheit.
 * 
 */
public class
OrganisationOrDepartmentComparator implements ComparatorInterface 
{

    /*************************************************************************/
    @Override
    public boolean 
    compare(
        GlobalObjectClientBean globalObject, 
        FolderObjectClientBean folder, 
        ConditionBean conditionBean) 
    throws Exception
    {
        boolean isValid = false;
        
        // A department or organisation folder counts as itself, so it matches without looking at
        // its path.
        if(   (folder instanceof D4wAddressDepartmentClientBean)
           || (folder instanceof D4wAddressOrganisationClientBean)
          )
        {
            return true;
        }
        
        // Pfade ermitteln
        Hashtable allFolders = folder.getAllFolderPathObjects();
        // Every path in the table is checked, and the first path that contains a department or
        // organisation makes the result true.
        Enumeration enumeration = allFolders.elements();
        
        // Die Hashtable kann mehrere Pfade nach Berechtigungen enthalten 
        // Dort muss jeder geprueft werden
        while (enumeration.hasMoreElements()) 
        {
            // Der Pfad wird immer von vorne nach hinten aufgebaut
            Vector allFolderObjects = (Vector) enumeration.nextElement();
            // Null path entries are skipped rather than treated as a mismatch.
            if(allFolderObjects != null)
            {
                int len = allFolderObjects.size();
                // The path is walked from the end back to the start, so the innermost enclosing
                // unit is found first. The result is only true or false, so any match gives the
                // same answer.
                for(int i = len - 1; i >= 0; i--)
                {
                    GlobalObjectClientBean parentFolder = 
                        (GlobalObjectClientBean) allFolderObjects.elementAt(i);
                    if(   (parentFolder instanceof D4wAddressDepartmentClientBean)
                       || (parentFolder instanceof D4wAddressOrganisationClientBean)
                      )
                    {
                        isValid = true;
                        break;
                    }
                }
                if(isValid)
                {
                    break;
                }
            }
        }
        
        return isValid;
    }
}
