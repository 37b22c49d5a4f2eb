package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Builds a graph of folder nodes that differ in ACL from their parent and reports grantees without
 * full access on the path back to the start folder. State lives in fields, so one instance must
 * not run two searches at once.
 */
public class FolderTreeAccessStructure
{
  private SessionController sessionController = null;
  /**
   * Keyed by object id. A folder reached over several paths maps to one node, which then collects
   * several parents.
   */
  private Hashtable folderHash = null;
  /**
   * Holds the folders on the current path while a tree is built, so links back to them are skipped.
   */
  private Hashtable processedHash = null; // Hashtabelle mit den Ordnern auf dem aktuellen Pfad
  /**
   * Holds FolderTreeAccessStructureProtocolBean entries after findNonGrantedFolderTrees and
   * FolderTreeDObjectAccessStructureProtocolBean entries after getDObjectAccessStructure. The
   * print method has to match the last search run.
   */
  private ArrayList resultList = null;

  /**
   * Konstruktor mit dem zu verwendenden SessionController.
   */
  public FolderTreeAccessStructure(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }

  /**
   * Einsprungspunkt fuer die gesamte Suche nach "nicht-durchvererbten" Ordneberechtigungen.
   * "Nicht-durchvererbte" Ordnerberechtigungen bedeutet, dass die Gruppe bzw. der Benutzer der Berechtigung innerhalb der Ordnerhierarchie zwar weiter
   * existieren darf, aber nicht ueberall durch gereicht wird.
   * <br/><br/>
   * Beispiel: <br/>
   *   - Nehmen wir mal an, ein Benutzer hat alle Rechte (Zugriff, Lesen, Aendern und Admin) im Stammordner und darf diese überall
   *     vererben (auch in Untergeordnete Ordner) ist aber in allen Untergeordneten Ordnern als "nur-lesen" eingetragen.<br/>
   *   - Nehmen wir des weiteren an, dass ein weiterer Benutzer nur Lesezugrif im Stammordner hat, allerdings im "Testordner" im Untergeordneten Ordner
   *     "Test1" alles darf. Diese Berechtigungen werden nach oben vererbt (zum Stammordner) und danach wieder nach "unten" an Untergeordnete Ordner
   *     vererbt. Sobald allerdings wieder eine Berechtigungsaenderung stattfinde, wird die Berechtigung bzw. die Ordneberechtigungsstruktur wieder
   *     aufgebrochen und nur noch im entsprechenden Ordner angeheangen (Nur vererbt wieder die gleiche ACL->in toto).<br/>
   */
  public void findNonGrantedFolderTrees(FolderObjectClientBean startFolder) throws Exception
  {
    // Stammordner in den Ordnerbaum eintragen
    folderHash = new Hashtable();
    processedHash = new Hashtable();
    // The root node is registered before the tree walk. A link back to the start folder is
    // skipped, because the start folder is on the current path.
    FolderTreeAccessStructureBean rootBean = new FolderTreeAccessStructureBean();
    rootBean.setAcl(startFolder.getAcl());
    rootBean.setObject(startFolder);
    folderHash.put(startFolder.getId(), rootBean);

    // Ordnerbaum aufbauen
    buildUpFolderTreeStructure(startFolder,rootBean,0);

    // jetzt wird die Hashmap durchsucht
    resultList = new ArrayList();
    // The root itself is not checked, because scanAccessStructure only looks at the children of
    // the node it gets.
    scanAccessStructure(rootBean, resultList);
  }

  /**
   * Einsprungspunkt fuer die gesamte Suche nach "nicht-durchvererbten" bzw. die genaue Ordeneberechtigungsstruktur eines bestimmten Benutzers bzw.
   * Gruppe.
   * "Nicht-durchvererbte" Ordnerberechtigungen bedeutet, dass die Gruppe bzw. der Benutzer der Berechtigung innerhalb der Ordnerhierarchie zwar weiter
   * existieren darf, aber nicht ueberall durch gereicht wird.
   * <br/><br/>
   * Beispiel: <br/>
   *   - Nehmen wir mal an, ein Benutzer hat alle Rechte (Zugriff, Lesen, Aendern und Admin) im Stammordner und darf diese an Benutzer bzw.
   *     Gruppen weiter vergeben, aber will das Rad nicht neu erfinden und lesst in die Berechtigungen in den Unterordnern uebernehmen<br/>
   *   - Nehmen wir des weiteren an, dass der Benutzer nur Lesezugrif im Stammordner hat, allerdings im "Testordner" im Untergeordneten Ordner "Test1" alles
   *     darf. Diese Berechtigungen werden nach oben vererbt (zum Stammordner) und danach wieder nach "unten" an Untergeordnete Ordner vererbt. Sobald
   *     allerdings wieder eine Berechtigungsaenderung stattfinde, wird die Berechtigung bzw. die Ordneberechtigungsstruktur wieder aufgebrochen und
   *     nur noch im entsprechenden Ordner angeheangen (Nur vererbt wieder die gleiche ACL->in toto).<br/>
   */
  public void getDObjectAccessStructure(FolderObjectClientBean startFolder, DirectoryObjectClientBean dObject) throws Exception
  {
    // Stammordner in den Ordnerbaum eintragen
    folderHash = new Hashtable();
    processedHash = new Hashtable(); // hier stehen die Ordner auf dem aktuellen Pfad
    FolderTreeDObjectAccessStructureBean rootBean = new FolderTreeDObjectAccessStructureBean();
    rootBean.setAcl(startFolder.getAcl());
    rootBean.setObject(startFolder);
    // The root gets depth 0 and its children get depth 1, so the printed indent grows by two
    // spaces per level.
    rootBean.setDepth(0);
    // The root is forced visible. buildDObjectResultList starts here, and an invisible root would
    // give an empty result.
    rootBean.setVisible(true);
    folderHash.put(startFolder.getId(), rootBean);

    // Ordnerbaum aufbauen
    buildUpFolderTreeDObjectStructure(startFolder, rootBean, dObject, 1, startFolder.getAcl().getId());

    // jetzt wird die Hashmap durchsucht
    resultList = new ArrayList();
    // The accessLevel argument is only a start value, because every folder node computes its own
    // level.
    buildDObjectResultList(rootBean, resultList, dObject, 0);
  }

  /**
   * Methode zum Ausgeben eines Protokolls der akuellen Einstellungen.
   */
  public void printProtocol()
  {
    System.err.println("Protocol: ");
    // Throws a NullPointerException if no search has run yet, because resultList is still null
    // then.
    int len = resultList.size();
    for(int i=0; i<len; i++)
    {
      // The cast fails with ClassCastException if the last search was getDObjectAccessStructure.
      FolderTreeAccessStructureProtocolBean protocolBean = (FolderTreeAccessStructureProtocolBean)resultList.get(i);
      System.err.println("Add grantee \""+protocolBean.getGrantee()+" ("+protocolBean.getType()+")\" "+
      "to the ACL \""+protocolBean.getAcl()+"\" " +
      "in path \""+protocolBean.getPath()+"\". " +
      "Origin from ACL \""+protocolBean.getOriginAcl()+"\" " +
      "in path \""+protocolBean.getOriginPath()+"\"");
      System.err.println("");
    }
  }



  /**
   * Methode zum Ausgeben eines Protokolls der akuellen Einstellungen fuer ein bestimmtes Verzeichnisobjekt (Benutzer bzw. Gruppe).
   */
  public void printDObjectProtocol()
  {
    System.err.println("Protocol: ");
    int len = resultList.size();
    for(int i=0; i<len; i++)
    {
      // The cast fails with ClassCastException if the last search was findNonGrantedFolderTrees.
      FolderTreeDObjectAccessStructureProtocolBean protocolBean = (FolderTreeDObjectAccessStructureProtocolBean)resultList.get(i);

      // Tiefe der Eingerueckt berechenen
      int depth = protocolBean.getDepth();
      String inset = "";
      for(int d=0; d<depth; d++)
        inset = inset+"  ";


      System.err.print(inset+""+protocolBean.getName());

      // Folders that share their parent's ACL have no ACL of their own, so they are printed
      // without one.
      if(protocolBean.getAcl()!=null)
        System.err.print(", "+protocolBean.getAcl());

      // Zugriffsstufen: 0=keine, 1=lesen, 2=geschuetzt, 3=schreiben, 4=alles
      if(protocolBean.getAccessLevel()==0L)
        System.err.print(", none");
      else if(protocolBean.getAccessLevel()==1L)
        System.err.print(", read");
      else if(protocolBean.getAccessLevel()==2L)
        System.err.print(", proteced");
      else if(protocolBean.getAccessLevel()==3L)
        System.err.print(", write");
      else if(protocolBean.getAccessLevel()==4L)
        System.err.print(", all");

      System.err.println("");
    }
  }

  /**
   * Methode, die komplett rekursiv den Ordner(-baum) nach Berechtigungen bzw. ACLs durchsucht. Wird eine ACL, die zum grantee gehoert gefunden, wird
   * die entsprechend dann gemeldet, wenn die Berechtigungen dieser ACL nicht vererbt werden/durchgereicht werden.
   */
  private void scanAccessStructure(FolderTreeAccessStructureBean bean, ArrayList resultList) throws Exception
  {
    // Visits every child once per parent list that contains it, so a node reached over two paths
    // is scanned twice.
    ArrayList childs = bean.getChilds();
    if(childs!=null)
    {
      // durchackern der Ordner
      int len = childs.size();
      for(int i=0; i<len; i++)
      {
        // aktuelle Childkonstellation und dazugeeohrige ACLs
        FolderTreeAccessStructureBean child = (FolderTreeAccessStructureBean)childs.get(i);
        AccessControlListObjectClientBean acl = child.getAcl();

        // ACL durchackern und auf den angeforderten Grantee pruefen
        AccessControlEntryObjectClientBean[] aces = acl.getAccessControlEntries();
        if(aces!=null)
        {
          int aceCount = aces.length;

          for(int aceIndex=0; aceIndex<aceCount; aceIndex++)
          {
            // Wenn die ACL einen aktiven Eintrag mit entsprechendn grantee besitzt, dann diese Berechtigung melden, wenn sie nicht vererbt wird bzw.
            // nicht an den aktuellen Bereicht weitergegeben wird.
            if(aces[aceIndex].getGranted())
            {
              DirectoryObjectClientBean grantee = aces[aceIndex].getGrantee();
              // The child's own object is passed as the origin, so every entry found higher up
              // still points back to the folder where the grant was found.
              checkRootContact(child, grantee, resultList, acl, child.getObject());
            }
          }
        }

        // Rekursiv weitersuchen
        scanAccessStructure(child, resultList);
      }
    }
  }

  /**
   * Methode um einen Abgleich von Elternordnern und deren Berechtigungen zu pruefen.
   */
  private void checkRootContact(FolderTreeAccessStructureBean child, DirectoryObjectClientBean grantee, ArrayList resultList,
  AccessControlListObjectClientBean originAcl, GlobalObjectClientBean originObject) throws Exception
  {
    // ACL pruefen
    if(child.getObject().checkEffectiveAccess(grantee, AccessLevel.ACCESSLEVEL_GET_CONTENT))
    {
      // found root
    }
    else
    {
      // in die Ergebnisliste aufnehmen
      FolderTreeAccessStructureProtocolBean protocolBean = new FolderTreeAccessStructureProtocolBean();
      protocolBean.setGrantee(grantee.getName());
      protocolBean.setGranteeId(grantee.getId());
      // Any grantee that is not a DirectoryUserObjectClientBean is reported as a group.
      protocolBean.setType(grantee instanceof DirectoryUserObjectClientBean ? "user":"group");

      protocolBean.setAcl(child.getAcl().getName());
      protocolBean.setAclId(child.getAcl().getId());

      protocolBean.setPath(child.getObject().getAnyFolderPath());
      protocolBean.setPathId(child.getObject().getId());

      protocolBean.setOriginAcl(originAcl.getName());
      protocolBean.setOriginAclId(originAcl.getId());

      protocolBean.setOriginPath(originObject.getAnyFolderPath());
      protocolBean.setOriginPathId(originObject.getId());

      // add to Result-List
      resultList.add(protocolBean);
    }

    // Buecksprungpunkte, wenn man im "Baum nicht weiterkommt.
    if(child.getParents()!=null)
    {
      int len = child.getParents().size();
      for(int i=0; i<len; i++)
      {
        FolderTreeAccessStructureBean parentBean = (FolderTreeAccessStructureBean)child.getParents().get(i);
        checkRootContact(parentBean, grantee, resultList, originAcl, originObject);
      }
    }
  }

  /**
   * Methode zum aufbauen der Ordnerstruktur.
   */
  private void buildUpFolderTreeStructure(FolderObjectClientBean folder, FolderTreeAccessStructureBean parentBean, int depth) throws Exception
  {
    processedHash.put(folder.getId(), folder);
    // fuer Einrueckung
    String inset = "";
    for(int i=0; i<depth; i++)
      inset = inset+"  ";

    // The comparison key is the ACL of the nearest node above that differed, not necessarily the
    // direct parent folder.
    long actualAclId = parentBean.getAcl().getId().longValue();

    // passende Kinderordner und Kinderdocumente heraussuchen
    GlobalObjectClientBean[] subItems = folder.getItems();
    if(subItems!=null)
    {
      int len = subItems.length;
      for(int i=0; i<len; i++)
      {
        if(processedHash.containsKey(subItems[i].getId()))
          continue;
        // Nur, wenn die ACL innerhalb der Ordnerstruktur anders ist...
        if(subItems[i].getAcl().getId().longValue()!=actualAclId)
        {
          // Neuen Eintrag erzeugen
          FolderTreeAccessStructureBean newBean = null;

          // Ist das Obejkt bereits bekannt?
          if(folderHash.containsKey(subItems[i].getId()))
          {
            // bekannt
            newBean = (FolderTreeAccessStructureBean)folderHash.get(subItems[i].getId());
          }
          else
          {
            // ansonsten ertsma anlegen
            newBean = new FolderTreeAccessStructureBean();
            newBean.setAcl(subItems[i].getAcl());
            newBean.setObject(subItems[i]);

            // Neues Objekt in die Hashmap einhaengen
            folderHash.put(subItems[i].getId(), newBean);
          }

          // Verkuepfungen
          // Elternobjekte
          ArrayList parentList = newBean.getParents();
          if(parentList==null)
          {
            parentList = new ArrayList();
            newBean.setParents(parentList);
          }
          // This is not deduplicated. Reaching the same item again from the same parent adds the
          // parent twice, which doubles the upward walks in checkRootContact.
          parentList.add(parentBean);

          // Kindobjekte
          ArrayList childs = parentBean.getChilds();
          if(childs==null)
          {
            childs = new ArrayList();
            parentBean.setChilds(childs);
          }
          childs.add(newBean);

          // Info fuer ACL
          System.err.println(inset+"Processing Folder: ");
          System.err.println(inset+"  FullPath: "+subItems[i].getAnyFolderPath());
          System.err.println(inset+"  ACL:      "+subItems[i].getAcl().getName());
          System.err.println("");


          // Zum Objekt "Springen"
          if(subItems[i].getIsFolder())
            buildUpFolderTreeStructure((FolderObjectClientBean)subItems[i], newBean, depth+1);

        }
        else
        {
          // ACLs sind gleich, jetzt nur den normalen ROI-Objekten im Baum nachspringen, um ausge-linkte Objekte zu bekommen.

          // Zum Objekt "Springen"
          if(subItems[i].getIsFolder())
            buildUpFolderTreeStructure((FolderObjectClientBean)subItems[i], parentBean, depth);
        }
      }
    }
    processedHash.remove(folder.getId());
  }

  /**
   * Methode zum aufbauen der Ordnerstruktur fuer einen bestimmten Benutzer.
   */
  private void buildUpFolderTreeDObjectStructure(FolderObjectClientBean folder, FolderTreeDObjectAccessStructureBean parentBean,
  DirectoryObjectClientBean dObject, int depth, long actualAclId) throws Exception
  {
    processedHash.put(folder.getId(), folder);
    // fuer Einrueckung
    String inset = "";
    for(int i=0; i<depth; i++)
      inset = inset+"  ";

    // passende Kinderordner und Kinderdocumente heraussuchen
    GlobalObjectClientBean[] subItems = folder.getItems();
    if(subItems!=null)
    {
      int len = subItems.length;
      for(int i=0; i<len; i++)
      {
        if(processedHash.containsKey(subItems[i].getId()))
          continue;
        // Nur Folder, bei documenten wird ja die Berechtigung durchgereicht...
        if(subItems[i].getIsFolder())
        {
          // Neuen Eintrag erzeugen
          FolderTreeDObjectAccessStructureBean newBean = null;

          // Ist das Obejkt bereits bekannt?
          if(folderHash.containsKey(subItems[i].getId()))
          {
            // bekannt
            newBean = (FolderTreeDObjectAccessStructureBean)folderHash.get(subItems[i].getId());
          }
          else
          {
            // ansonsten ertsma anlegen
            newBean = new FolderTreeDObjectAccessStructureBean();
            // The ACL stays null unless it differs from the parent's below. The result list then
            // shows no ACL for this folder.
            newBean.setObject(subItems[i]);

            // Neues Objekt in die Hashmap einhaengen
            folderHash.put(subItems[i].getId(), newBean);
          }

          // Verkuepfungen
          // Elternobjekte
          ArrayList parentList = newBean.getParents();
          if(parentList==null)
          {
            parentList = new ArrayList();
            newBean.setParents(parentList);
          }
          parentList.add(parentBean);

          // Kindobjekte
          ArrayList childs = parentBean.getChilds();
          if(childs==null)
          {
            childs = new ArrayList();
            parentBean.setChilds(childs);
          }

          // Nicht nocheinamal hinzufuegen wenn es sich um ein schon fuer diesen Ordner um ein bereits eingehaengten Eintrag handelt
          // Kann passieren, wenn man mehrere Pfade zum gleichen Ordner hat und demensprechend vielfach in der Kinder-Liste auftaucht.
          boolean dontAdd = false;
          int lenC = childs.size();
          for(int c=0; c<lenC; c++)
          {
            FolderTreeDObjectAccessStructureBean oneChild = (FolderTreeDObjectAccessStructureBean)childs.get(c);
            if(oneChild.getObject().getId().longValue()==newBean.getObject().getId().longValue())
            {
              dontAdd = true;
              break;
            }
          }
          if(!dontAdd)
            childs.add(newBean);

          // With several paths to one folder, the depth from the last path visited wins.
          newBean.setDepth(depth);

          // Nur, wenn die ACL innerhalb der Ordnerstruktur anders ist...
          if(subItems[i].getAcl().getId().longValue()!=actualAclId)
          {
            // neue ACL setzen
            newBean.setAcl(subItems[i].getAcl());

            // Info fuer ACL
            System.err.println(inset+"Processing Folder: ");
            System.err.println(inset+"  FullPath: "+subItems[i].getAnyFolderPath());
            System.err.println(inset+"  ACL:      "+subItems[i].getAcl().getName());
            System.err.println("");

            // A folder with its own ACL makes itself and all its ancestors visible. Folders below
            // it stay hidden unless they are marked visible on their own.
            changeParentState(newBean, true);
          }

          // Zum Objekt "Springen"
          if(subItems[i].getIsFolder())
          {
            // The child's ACL id becomes the comparison for its own subfolders, whether or not it
            // differed from its parent.
            long newActualAclId = subItems[i].getAcl().getId().longValue();
            buildUpFolderTreeDObjectStructure((FolderObjectClientBean)subItems[i], newBean, dObject, depth+1, newActualAclId);
          }

        }
      }
    }
    processedHash.remove(folder.getId());
  }


  /**
   * In dieser Methode werden im Baum nach oben (Eltern) die Sichbarkeiten gesetzt.<br/>
   */
  private void changeParentState(FolderTreeDObjectAccessStructureBean newBean, boolean visibility) throws Exception
  {
    // The node itself is always set visible, whatever the argument says. The argument only applies
    // to the ancestors.
    newBean.setVisible(true);

    ArrayList al = newBean.getParents();
    if(al!=null)
    {
      int len = al.size();
      for(int i=0; i<len; i++)
      {
        FolderTreeDObjectAccessStructureBean pBean = (FolderTreeDObjectAccessStructureBean)al.get(i);
        pBean.setVisible(visibility);
        // Recurses with no visited set. It ends because parent links only point upward along the
        // walk.
        changeParentState(pBean, visibility);
      }
    }
  }


  /**
   * Aufbereitung der Ergebnisliste.
   */
  private void buildDObjectResultList(FolderTreeDObjectAccessStructureBean bean, ArrayList resultList, DirectoryObjectClientBean dObject,
  long accessLevel) throws Exception
  {
    // Nur, wenn der Eintrag im Baum sichtbar ist.
    if(bean.getVisible())
    {
      if(bean.getObject() instanceof FolderObjectClientBean)
      {
        // ergebnis aufbereiten
        FolderTreeDObjectAccessStructureProtocolBean protBean = new FolderTreeDObjectAccessStructureProtocolBean();
        if(bean.getAcl()!=null)
        {
          protBean.setAcl(bean.getAcl().getName());
          protBean.setAclId(bean.getAcl().getId());
        }


        // Zugriffsberechtigung berechnen (Rechte-Flags auf Zugriffsstufen 0..4 abbilden)
        accessLevel = 0L;
        // Checks run from the strongest right down, and the first match sets the level. A grantee
        // with the delete right gets 4 even if the weaker flags would also pass.
        if(bean.getObject().checkEffectiveAccess(dObject, AccessLevel.ACCESSLEVEL_DELETE))
          accessLevel = 4L;
        else if(bean.getObject().checkEffectiveAccess(dObject, AccessLevel.ACCESSLEVEL_SET_CONTENT))
          accessLevel = 3L;
        else if(bean.getObject().checkEffectiveAccess(dObject, AccessLevel.ACCESSLEVEL_ADDITEM))
          accessLevel = 2L;
        else if(bean.getObject().checkEffectiveAccess(dObject, AccessLevel.ACCESSLEVEL_DISCOVER))
          accessLevel = 1L;
        protBean.setAccessLevel(accessLevel);

        protBean.setFolderObject((FolderObjectClientBean)bean.getObject());
        protBean.setName(bean.getObject().getName());
        protBean.setDepth(bean.getDepth());


        // in die Ergebnisliste aufnehmen
        resultList.add(protBean);

        // zum naechsten "Kind" springen
        ArrayList al = bean.getChilds();
        if(al!=null)
        {
          // A child reached from several parents is added once per visible parent that lists it.
          int len = al.size();
          for(int i=0; i<len; i++)
          {
            FolderTreeDObjectAccessStructureBean pBean = (FolderTreeDObjectAccessStructureBean)al.get(i);
            buildDObjectResultList(pBean, resultList, dObject, accessLevel);
          }
        }

      }
    }

  }


  /**
   * Commandline Test
   */
  public static void main(String[] args)
  {
    try
    {
      // Verbindung zu ROI herstellen
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("FolderTreeAccessStructure");

      SessionController sessionController = SessionController.connect(credential);

      // Strukturklasse erzeugen
      FolderTreeAccessStructure ts = new FolderTreeAccessStructure(sessionController);

      // Ordnerobjekt fuer den Stammordner holen
      FolderObjectClientBean startFolder =
      (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Files/Allgemeiner Testordner/Objekte");

      // Depends on the user "sampleuser" and the folder path above existing on the target system.
      DirectoryObjectClientBean dObject = sessionController.getUserByName("sampleuser");

      // Ordnerberechtigungsstruktur fuer den Benutzer ermitteln und ausgeben
      ts.getDObjectAccessStructure(startFolder, dObject);
      ts.printDObjectProtocol();
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
    }

    System.err.println("Ende of Test-Program");
  }

  /**
   * Returns null before any search has run. The element type depends on which search ran last.
   */
  public ArrayList getResultList()
  {
    return resultList;
  }
}
