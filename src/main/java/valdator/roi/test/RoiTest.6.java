package valdator.roi.test;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.RecyclingObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import java.util.Hashtable;

/**
 * Each test clears leftovers from an earlier run, snapshots table counts, imports XML, checks the
 * result and deletes it, all inside one transaction.
 */
public class RoiTest extends TestLowLevel
{

    /**
     * Does nothing when no ACL has this name.
     */
    private void deleteAcl(String aclName) throws Exception
    {
      AccessControlListObjectClientBean acl = sessionController.getAclByName(aclName);
      if (   acl!=null)
      {
        acl.delete();
      }
    }

    /**
     * Does nothing when no group has this name.
     */
    private void deleteGroup(String groupName) throws Exception
    {
      DirectoryGroupObjectClientBean group = sessionController.getGroupByName(groupName);
      if (   group!=null)
      {
        group.delete();
      }
    }

    private void testAclFromXml(String offset, String path) throws Exception
    {
      System.err.println("testAclFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        AccessControlListObjectClientBean acl = sessionController.getAclByName("ROI-Test-ACL");
        if (acl!=null) acl.delete();

        // The snapshot is taken after the leftover is removed, so the later diff counts only rows
        // from this import.
        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

        acl = sessionController.getAclByName("ROI-Test-ACL");
        RoiFileSystem rfs = new RoiFileSystem(sessionController);
        FolderObjectClientBean focb = rfs.createFullpath("Roi-ACL-Test-Folder",sessionController.getRootFolder(),acl);
        // Deleting an ACL that a folder still uses must throw; reaching the next line means the
        // delete wrongly succeeded.
        try{
          acl.delete();
          System.err.println("Löschen eines Benutzten acl -----------> ERROR");
        }catch(Exception e){
          System.err.println("Löschen eines benutzten acl O.K.");
        }
        // The folder goes first because the ACL cannot be deleted while the folder still
        // references it.
        focb.delete();
        acl.delete();
        Hashtable hash = sessionController.getAllTableCount();
        // After cleanup the counts are compared with the snapshot, so rows that the delete left
        // behind show up here.
        getCounterDiff(startHash, hash, "delete Roi-Test-ACL O.K.", "delete Roi-Test-ACL  ");
        // rth is nulled only after end() succeeds, so the finally block aborts exactly when an
        // exception left the transaction open; every test method repeats this pattern.
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          // A failing abort is swallowed so that it cannot replace the exception already being
          // rethrown.
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    private void testGroupFromXml(String offset, String path) throws Exception
    {
      System.err.println("testGroupFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        DirectoryGroupObjectClientBean group = sessionController.getGroupByName("ROI-Test-GROUP");
        if (group!=null) group.delete();

        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

        group = sessionController.getGroupByName("ROI-Test-GROUP");
        group.delete();

        Hashtable hash = sessionController.getAllTableCount();
        getCounterDiff(startHash, hash, "delete Roi-Test-GROUP O.K.", "delete Roi-Test-GROUP  ");
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    private void testCreateAndDeleteRoiTestObjectFromXml(String offset, String path) throws Exception
    {
      System.err.println("testCreateAndDeleteRoiTestObjectFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

        Hashtable erg = new Hashtable();

        String fullPath="/Roi-Test-Object-0001-1.Folder";
        GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath(fullPath);
        if (cocb!=null){
          System.err.println(fullPath+" created");
          Hashtable hash = sessionController.getAllTableCount();
          // The result of this comparison is not used; only the comparison after the delete
          // reports a result.
          Hashtable diff = getCounterDiff(startHash, hash, "", "");
          cocb.delete();
          hash = sessionController.getAllTableCount();
          diff = getCounterDiff(startHash, hash, "delete Roi-Test-Object-0001-1.Folder O.K.", "delete Roi-Test-Object-0001-1.Folder ");

        }else{
          System.err.println("create Roi-Test-Object  ----> ERROR");
        }
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    private void testDeleteToRecycle(String offset, String path) throws Exception
    {
      System.err.println("testDeleteToRecycle : ");
      RoiTransactionHandler rth = null;
      String fullPath="/Roi-Test-deleteToRecycle-0001";
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        RecyclingObjectClientBean recOCBean = sessionController.getLoginUser().getPrimrayUserProfile().getRecyclingFolder();

        // A leftover folder from an earlier run would make the import collide and distort the
        // deletor counts.
        FolderObjectClientBean focbdel = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
        if (   focbdel!=null)
        {
          focbdel.delete();
        }

        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);

                FolderObjectClientBean f = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                SuperObjectClientBean[] goArrStart = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.DELETOR_ATTRIBUTE, sessionController.getLoginUser(), false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
                // A null result counts as zero, so an empty search still gives a valid difference.
                int lenStart = (goArrStart==null)?0:goArrStart.length;

                GlobalObjectClientBeanDefinition def1 = (GlobalObjectClientBeanDefinition)f.getNewDefinition(sessionController);
                // The root folder id names the parent from which the folder is moved into
                // recycling.
                def1.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder().getId());
                f.deleteToRecycling(def1);
                SuperObjectClientBean[] goArrDelete = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.DELETOR_ATTRIBUTE, sessionController.getLoginUser(), false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
                int lenDelete = (goArrDelete==null)?0:goArrDelete.length;
                int lenDiff = (lenDelete-lenStart);
                // Exactly 22 more objects must carry the login user as deletor after
                // deleteToRecycling; this number must change whenever the imported tree changes.
                if (lenDiff==22){
                  System.err.println("Anzahl deleteToRecycle o.k.");
                }else{
                  System.err.println("Anzahl deleteToRecycle ERROR");
                }


                // After deleteToRecycling the folder's first parent must be the recycling folder;
                // anything else fails this cast with a ClassCastException.
                RecyclingObjectClientBean rocb = (RecyclingObjectClientBean)f.getParents()[0];
                rocb.undelete(null);
                SuperObjectClientBean[] goArrUndelete = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.DELETOR_ATTRIBUTE, sessionController.getLoginUser(), false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
                int lenUndelete = (goArrUndelete==null)?0:goArrUndelete.length;
                lenDiff = (lenUndelete-lenStart);

                // After undelete, the deletor count must be back at the level measured before the
                // recycle step.
                if (lenDiff==0){
                  System.err.println("Anzahl undelete o.k.");
                }else{
                  System.err.println("Anzahl undelete ERROR");
                }


                // The folder is fetched again by path after undelete rather than reusing f.
                f = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                f.delete();

        Hashtable hash = sessionController.getAllTableCount();
        getCounterDiff(startHash, hash, "delete Roi-Test-deleteToRecycle-0001 O.K.", "delete Roi-Test-deleteToRecycle-0001 ");
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    private void testLeaveAcl(String offset, String pathMail, String path) throws Exception
    {
      System.err.println("testLeaveAcl : ");
      RoiTransactionHandler rth = null;
      try {
          rth = new RoiTransactionHandler();
          rth.begin();
          // The mail path is built from the login user's home folder, so the result depends on who
          // runs the test.
          String fullPath=sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()+"/Mail/inbox/Roi-Test-EMAIL.eml";

          MailObjectClientBean maildel = (MailObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
          if (   maildel!=null)
          {
            maildel.delete();
          }
          FolderObjectClientBean focbdel = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Roi-Test-LeaveAcl-0001");
          if (   focbdel!=null)
          {
            focbdel.delete();
          }

          Hashtable startHash = sessionController.getAllTableCount();
          importXMLToRoi(offset+path);
          importXMLToRoi(offset+pathMail);
                MailObjectClientBean mail = (MailObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                System.err.println("classid mail = "+mail.getClassId());
                FolderObjectClientBean focb = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Roi-Test-LeaveAcl-0001/1/3");
                // The mail gains a second parent whose ACL it then adopts through leaveAcl.
                focb.addItem(mail);
                System.err.println("Leave ACL : "+focb.getAcl().getName());
                mail.leaveAcl(focb.getAcl(),null);
                checkAcl(mail,focb.getAcl());
                // The mail is fetched again so the ACL check covers the stored state as well as
                // the bean that called leaveAcl.
                mail = (MailObjectClientBean)sessionController.findGlobalObjectByPath(fullPath);
                checkAcl(mail,focb.getAcl());
                GlobalObjectClientBean[] mdocb = mail.getMailAttachments();
                // Attachments and bodies must have the folder's ACL too; a null array skips the
                // check.
                if (mdocb!=null){
                  int len=mdocb.length;
                  for(int i=0;i<len;i++){
                      checkAcl(mdocb[i],focb.getAcl());
                  }
                }
                mdocb = mail.getMailBodies();
                if (mdocb!=null){
                  int len=mdocb.length;
                  for(int i=0;i<len;i++){
                      checkAcl(mdocb[i],focb.getAcl());
                  }
                }
                // The mail is deleted before its folder, and the folder is fetched fresh by path.
                mail.delete();
                focb = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Roi-Test-LeaveAcl-0001");
                focb.delete();
          Hashtable hash = sessionController.getAllTableCount();
          getCounterDiff(startHash, hash, "delete Roi-Test-LeaveAcl-0001 O.K.", "delete Roi-Test-LeaveAcl-0001 ");
          rth.end();rth=null;
        }catch(Exception e){
          throw e;
        }finally{
          try{
            if (rth!=null){rth.abort();rth=null;}
          }catch(Exception e){}
        }
    }

    private void testCreateAndDeleteEmailFromXml(String offset, String path) throws Exception
    {
      System.err.println("testCreateAndDeleteEmailFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        String fullPath=sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()+"/Mail/inbox/Roi-Test-EMAIL.eml";

        GlobalObjectClientBean cocbDel = sessionController.findGlobalObjectByPath(fullPath);
        if (   cocbDel!=null)
        {
           cocbDel.delete();
        }

        Hashtable startHash = sessionController.getAllTableCount();
        System.err.println("-----------------1---------");
        importXMLToRoi(offset+path);
        System.err.println("-----------------2---------");

        // These are the expected per-table row increases from importing the mail; they must match
        // the import file.
        Hashtable erg = new Hashtable();
        erg.put("FOLDEROBJECT", new Long(1));
        erg.put("FOLDERDOCUMENTOBJECT", new Long(1));
        erg.put("RELATIONOBJECT", new Long(5));
        erg.put("ALLOCATIONRELATIONOBJECT", new Long(4));
        erg.put("FOLDERRELATIONOBJECT", new Long(1));
        erg.put("FILEOBJECT", new Long(4));
        erg.put("AVSTRINGARRAY", new Long(9));
        erg.put("MAILATTACHMENTSRELATIONOBJECT", new Long(2));
        erg.put("INDEXEDCONTENTSTORE", new Long(5));
        erg.put("INTERNALOBJECT", new Long(10));
        erg.put("MAILBODYRELATIONOBJECT", new Long(2));
        erg.put("FOLDERPATHRELATIONOBJECT", new Long(1));
        erg.put("GLOBALOBJECT", new Long(5));
        erg.put("MAILOBJECT", new Long(1));
        erg.put("MAILDOCUMENTOBJECT", new Long(4));
        erg.put("ACLOBJECTTABLE", new Long(5));

        fullPath=sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()+"/Mail/inbox/Roi-Test-EMAIL.eml";
        GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath(fullPath);
        if (cocb!=null){
          System.err.println(fullPath+" created");
          // The imported mail is expected to get the ACL named "Private".
          if (cocb.getAcl().getId().longValue()==sessionController.getAclByName("Private").getId().longValue()){
            System.err.println("acl O.K.");
          }else{
            System.err.println("acl ----> ERROR (Private o.k.) alc = "+cocb.getAcl().getName());
          }

          Hashtable hash = sessionController.getAllTableCount();
          Hashtable diff = getCounterDiff(startHash, hash, "", "");
          // Compares the measured increases against the expected table in erg.
          diff = getCounterDiff(erg, diff, "anlegen o.k.", "anlegen ERROR");
          printCounterDiff(diff);
          MailObjectClientBean mocb = (MailObjectClientBean)cocb;
          GlobalObjectClientBean[] goArr = mocb.getMailAttachments();
          int len = goArr.length;
          GlobalObjectClientBean att2 = null;
          GlobalObjectClientBean attDel = null;
          if (len==2){
            System.err.println("Attachments count O.K.");
            for(int i=0;i<len;i++){
              if (goArr[i].getName().equals("Attachment 2 (RoiTestAttachment).txt")){
                att2=goArr[i];
              }else{
                attDel = goArr[i];
              }

              System.err.println("Attachment("+i+") = "+goArr[i].getName());
            }
            if (att2!=null){
              // Linking attachment 2 into the root gives it a second parent, which the checks
              // below depend on.
              sessionController.getRootFolder().addItem(att2);
              System.err.println("Attachments link to Root O.K.");
            }
            if (attDel!=null){
              SuperObjectClientBeanDefinition def = attDel.getNewDefinition(sessionController);
              // The parent is the mail, so this removes the attachment from the mail; the
              // attachment count must then drop by exactly one.
              def.setSystemOption("parentFolderOfDeleteObject", cocb);
              attDel.delete(def);
              int len2 = mocb.getMailAttachments().length;
              if ((len2+1)==len){
                System.err.println("Attachment delete O.K.");
              }
            }
          }
          GlobalObjectClientBean linkAtt = sessionController.findGlobalObjectByPath("/Attachment 2 (RoiTestAttachment).txt");
          if (linkAtt!=null){
            System.err.println("Link Attachment O.K.");
            // The root link must still report the mail as its main object.
            if (cocb.getId().longValue()==linkAtt.getMainObject().getId().longValue()){
              System.err.println("MainObject LinkAttachment O.K.");
            }else{
              System.err.println("MainObject LinkAttachment -------- > ERROR");
            }
            SuperObjectClientBeanDefinition def = linkAtt.getNewDefinition(sessionController);
            // Removing the link from the mail must keep the object reachable at the root path, and
            // it must become its own main object.
            def.setSystemOption("parentFolderOfDeleteObject", cocb);
            linkAtt.delete(def);
            linkAtt = sessionController.findGlobalObjectByPath("/Attachment 2 (RoiTestAttachment).txt");
            if (linkAtt!=null && linkAtt.getId().longValue()==linkAtt.getMainObject().getId().longValue()){
              System.err.println("MainObject LinkAttachment O.K.");
            }else{
              System.err.println("MainObject LinkAttachment -------- > ERROR");
            }
            if (linkAtt !=null){
              System.err.println("Es wurde nur der Link vom Mail entfernt");
              // The remaining root link is removed with the root as parent, so the final count
              // comparison can reach zero.
              def = linkAtt.getNewDefinition(sessionController);
              def.setSystemOption("parentFolderOfDeleteObject", sessionController.getRootFolder());

              linkAtt.delete(def);
            }
          }else{
            System.err.println("Link Attachment -----> ERROR");
          }
          cocb.delete();
          hash = sessionController.getAllTableCount();
          diff = getCounterDiff(startHash, hash, "delete Roi-Test-EMAIL.eml O.K.", "delete Roi-Test-EMAIL.eml ");
        }else{
          System.err.println("create EMAIL  ----> ERROR");
        }
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

    private void testCreateAndDeletFolderFromXml(String offset, String path) throws Exception
    {
      System.err.println("testCreateAndDeletFolderFromXml : ");
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();

        GlobalObjectClientBean cocb1 = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0001");
        if (   cocb1!=null)
        {
           cocb1.delete();
        }


        Hashtable startHash = sessionController.getAllTableCount();
        importXMLToRoi(offset+path);
        Hashtable erg = new Hashtable();
        erg.put("FOLDEROBJECT", new Long(1));
        erg.put("FOLDERRELATIONOBJECT", new Long(1));
        erg.put("GLOBALOBJECT", new Long(1));
        erg.put("FOLDERPATHRELATIONOBJECT", new Long(1));
        erg.put("FIRSTASSOCIATEDRELATIONOBJECT", new Long(1));
        erg.put("INTERNALOBJECT", new Long(2));
        erg.put("RELATIONOBJECT", new Long(2));
        erg.put("ACLOBJECTTABLE", new Long(1));
        GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath("/Roi-Test-Folder-0001");
        if (cocb!=null){
          System.err.println("Roi-Test-Folder-0001 created");
          if (cocb.getAcl().getId().longValue()==sessionController.getAclByName("Private").getId().longValue()){
            System.err.println("acl O.K.");
          }else{
            System.err.println("acl ----> ERROR (Private o.k.) alc = "+cocb.getAcl().getName());
          }
          // The imported folder is expected to belong to guest, not to the user running the test.
          if (cocb.getOwner().getId().longValue()==sessionController.getUserByName("guest").getId().longValue()){
            System.err.println("owner O.K.");
          }else{
            System.err.println("owner ----> ERROR (Guest o.k.) owner = "+cocb.getOwner().getName());
          }
          Hashtable hash = sessionController.getAllTableCount();
          Hashtable diff = getCounterDiff(startHash, hash, "", "");
          // The argument order here is the reverse of the mail test's comparison against erg.
          diff = getCounterDiff(diff, erg, "create Roi-Test-Folder-0001 O.K.", "create Roi-Test-Folder-0001 ");
          cocb.delete();
          hash = sessionController.getAllTableCount();
          diff = getCounterDiff(startHash, hash, "delete Roi-Test-Folder-0001 O.K.", "delete Roi-Test-Folder-0001 ");
        }else{
          System.err.println("create ----> ERROR");
        }
        rth.end();rth=null;
      }catch(Exception e){
        throw e;
      }finally{
        try{
          if (rth!=null){rth.abort();rth=null;}
        }catch(Exception e){}
      }
    }

}
