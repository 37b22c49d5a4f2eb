package valdator.roi.ejb.beans;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.rmi.RemoteException;

/**
 * Session bean holding the business logic for access control lists and their entries.
 */
public class AccessControlListObjectEJB
    extends valdator.roi.ejb.beans.GlobalObjectEJB
    implements javax.ejb.SessionBean {

  ////////////////////////////////////////////////////////////////////////////////
  ///
  /// Methoden der Businesslogik, die auf den Bean-Objekten arbeiten
  ///
  ////////////////////////////////////////////////////////////////////////////////

  /**
   * removeAccessControlEntryObject
   */
  public void removeAccessControlEntryObject(SessionController sessionController,
      AccessControlListObjectClientBean acl,
      AccessControlEntryObjectClientBean ace) throws RemoteException,
      Exception {

    // lösche den ACE
    ace.delete();

    // The ACL is resolved again after the delete, so the session sees the list without the removed
    // entry.
    sessionController.resolveAcl(acl);

  }
  
  /**
   * removeAllAccessControlEntryObject
   */
  public void removeAllAccessControlEntryObject(SessionController sessionController,
      AccessControlListObjectClientBean acl) throws RemoteException,
      Exception {

    // hole die AccessControlEntry Objekte
    AccessControlEntryObjectClientBean[] aces = acl.getAccessControlEntries();

    // lösche jede
    if (aces != null) {
      // When the ACL has no entries the array is null, nothing is deleted and the ACL is not
      // resolved again.
      int len = aces.length;
      // Every entry is deleted first and the ACL is resolved only once at the end, not after each
      // delete.
      for (int i = 0; i < len; i++) {
        // lösche einen ACE
        aces[i].delete();
      }
  
      // lade die ACL neu
      sessionController.resolveAcl(acl);
      
    }
    
  }  

  /**
   * getAccessControlEntries
   */
  public AccessControlEntryObjectClientBean[] getAccessControlEntries(SessionController sessionController,
       AccessControlListObjectClientBean acl) throws RemoteException, Exception {
    // A null grantee means the search is not narrowed, so every entry of the ACL is returned.
    return getAccessControlEntries(sessionController, acl, null);
  }

  /**
   * getAccessControlEntries
   */
  public AccessControlEntryObjectClientBean[] getAccessControlEntries(SessionController sessionController,
       AccessControlListObjectClientBean acl, DirectoryObjectClientBean grantee) throws RemoteException, Exception {
    // Das Array für die AccessControlEntry Objekte.
    InternalObjectClientBean[] goRet = null;
    // der SearchClass wird für den Zugriff benutzt
    SearchClass sc = new SearchClass(sessionController);
    // binde die Objekte
    sc.setBindOn();
    // wir hängen 2 Klassen dazu. Einmal InternalObjekt und das AccessControlEntry Object
    sc.setClassname(new String[] { InternalObjectClientBean.CLASS_NAME, AccessControlEntryObjectClientBean.CLASS_NAME });
    // The join links the InternalObject rows with the AccessControlEntry rows, so the entry
    // attributes can be used in the search conditions.
    sc.setJoin(InternalObjectClientBean.CLASS_NAME, null, AccessControlEntryObjectClientBean.CLASS_NAME, null);
    // füge die Bedingung dazu, die AccessControlEntry, die den AccessControlList zugeordnet sind.
    sc.setAttributeEQUAL(AccessControlEntryObjectClientBean.CLASS_NAME,
       AccessControlEntryObjectClientBean.ACL_ATTRIBUTE, acl, false);
    // The AND clause combines this condition with the ones that follow it.
    sc.setSearchClauseAND();

    // erweitere die Suche auf den grantee
    if (grantee != null) {
      // This condition is added only for a non-null grantee and keeps just the entries of that
      // grantee.
      sc.setAttributeEQUAL(AccessControlEntryObjectClientBean.CLASS_NAME,
       AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, grantee, false);
      sc.setSearchClauseAND();
    }

    // jetzt noch nach der ID sortieren
    sc.setSortSpezification(new String[] {InternalObjectClientBean.CLASS_NAME}, new String[] {"ID"}, new int[] {2});
    // und jetzt suchen

    sc.openSearch(InternalObjectClientBean.CLASS_NAME);

    // hole die Objekte
    goRet = sc.getItemsInternalObject();

    // The search is closed once the items are fetched; an exception thrown before this point skips
    // the close.
    sc.closeSearch();


    // konvertiere die Liste der Objekte in ein entsprechendes Array
    JavaUtil ju = new JavaUtil();
      // This stays null when the conversion fails, so callers must handle a null result as well as
      // an empty array.
      AccessControlEntryObjectClientBean[] entryRet = null;
      try {
        // Any conversion exception is swallowed here, so the caller gets null instead of an error.
        entryRet = (AccessControlEntryObjectClientBean[])ju.convertArray(goRet,
          AccessControlEntryObjectClientBean.class.getName());
      } catch (Exception exp) {
      
      }
      // liefere das Array zurück
      return entryRet;
  }

}
