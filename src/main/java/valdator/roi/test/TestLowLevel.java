/*
 * Checks objects on a server through a shared session and prints an O.K. or ERROR line to standard
 * error for each check. An object can be given as a client bean, a Long id or a path-or-id String.
 * getGlobalObject and getAcl turn these into beans through the session controller, and the check
 * methods build on those lookups. Every check returns true on failure and false on success. The
 * static login connects and returns the controller the constructor needs; importXMLToRoi parses an
 * XML file, creates objects from it and reports the elapsed time.
 */
package valdator.roi.test;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TestLowLevel
{
  /**
   * Set only by the constructor; every lookup by id, name or path goes through it, so it must be
   * non-null before those are called.
   */
  public SessionController sessionController = null;
  /**
   * Mit login() kann in der die Methoden innerhalb der Klasse sofort eine Verbindung 
   * zum Server hergestellt werden um zu  testen.
   * 
   *  SessionController sc = TestLowLevel.login(...)
   *  TestLowLevel t = new TestLowLevel(sc);
   *  t.????
   * 
   */
  public TestLowLevel(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }
  
  public String mapPathToOS(String path)
  {
    // Only '/' is replaced, so "a/b/c" becomes "a\b\c" where the separator is a backslash and
    // stays unchanged elsewhere.
    return path.replace('/',File.separatorChar);
  }

  /**
   * Only keys of start are visited. Equal counters are left out, a key missing from one table
   * keeps the other table's value, and otherwise end minus start is stored. Example: start
   * {a=5,b=3}, end {a=7,b=3} gives {a=2}. Values must be Long, or the cast throws.
   */
  public Hashtable getCounterDiff(Hashtable start,Hashtable end,String ok,String err) throws Exception
  {
    Hashtable hRet = new Hashtable();
    
    // These are the caller's own tables, not copies, so the removals below change the arguments.
    Hashtable s = start;
    Hashtable e = end;
    
    Enumeration enumeration = s.keys();
    while(enumeration.hasMoreElements())
    {
      String key = enumeration.nextElement().toString();
      Long lE = (Long)e.get(key);
      Long lS = (Long)s.get(key);
      if (e.containsKey(key))
      {
        e.remove(key);
      }
      if (s.containsKey(key))
      {
        s.remove(key);
      }
      // Any exception while building one entry is swallowed, and that key is then missing from the
      // result.
      try
      {
        if (lE == null && lS!=null)
        {
          hRet.put(key,lS);
        }
        if (lE != null && lS==null)
        {
          hRet.put(key,lE);
        }
        if (lE != null && lS!=null)
        {
          long diff = lE.longValue() - lS.longValue();
          if (diff != 0)
          { 
            hRet.put(key,new Long(diff));
          }
        }
      }
      catch (Exception ex)
      {
      }
    }
    

    
    // The ok text is printed when nothing differs. The differences are listed only when err is
    // non-empty, and a null err throws here.
    if (hRet.size()==0)
    {
      System.err.println(ok);
    }
    else
    if (err.length()>0)
    {
      System.err.println(err+" ----------------> ERROR");
      printCounterDiff(hRet);
    }
    return hRet;
  }
  
  public void printCounterDiff(Hashtable diffHash) throws Exception
  {
    System.err.println("----------- Start Differenz ------------------------");
    Enumeration enumeration = diffHash.keys();
    while(enumeration.hasMoreElements())
    {
      
      String key = enumeration.nextElement().toString();
      // Each value must be a Long, as getCounterDiff produces.
      long diff = ((Long)diffHash.get(key)).longValue();
      System.err.println("Diff "+key+" = "+ diff);
      
      
    }
    System.err.println("----------- End Differenz ------------------------");
  }
  
  /**
   * Passes only if the relation has at least one object and each related object's main object has
   * the same id as the start object's main object. It returns true at the first mismatch, and also
   * when nothing is found or the relation is empty.
   */
  public boolean checkMainObject(Object fromObject,String relationName) throws Exception
  {
    GlobalObjectClientBean gocb = getGlobalObject(fromObject);
    // Called only for its printed message; its result is ignored.
    existGlobalObject(gocb);
    boolean error = true;
    if (gocb != null)
    {
      GlobalObjectClientBean goArr[] = gocb.getRightwardRelationObjects (relationName);
      if (goArr != null)
      {
        int len = goArr.length;
        for(int i = 0;i<len;i++)
        {
          if (goArr[i].getMainObject().getId().longValue() != gocb.getMainObject().getId().longValue())
          {
            System.err.println("MainObject from "+goArr[i].getName()+" = "+goArr[i].getMainObject().getName()+", expected : "+gocb.getName());
            error = true;
            return error;
          }
          else
          {
            System.err.println("MainObject from "+ goArr[i].getName()+ " O.K.");
            error = false;
          }
        }
      }
      else
      {
        System.err.println ("Has no Relation : "+relationName);
      }
    }
    return error;
  }
  
  /**
   * A null attachment array counts as zero, so expecting 0 passes for an object with no
   * attachments.
   */
  public boolean checkCountAttachment(Object fromObject,int expectedAttachments) throws Exception
  {
    GlobalObjectClientBean gocb = getGlobalObject(fromObject);
    existGlobalObject(gocb);
    boolean error = true;
    if (gocb != null)
    {
      GlobalObjectClientBean goArr[] = gocb.getAllAttachments ();
      int len = 0;
      if (goArr != null)
      {
        len = goArr.length;
      }
      if (len==expectedAttachments)
      {
        System.err.println("Attachments O.K.");
        error = false;
      }
      else
      {
        System.err.println("Attachments count "+len+" (expected: "+expectedAttachments+")");
      }
    }
    return error;
  }
  
  /**
   * Returns true when getAcl yields null, including for argument types it does not handle.
   */
  public boolean existAcl(Object o) throws Exception
  {
    AccessControlListObjectClientBean acl = getAcl(o);
    boolean error = true;
    if (acl != null)
    {
      error = false;
    }
    if (error==false)
    {
      System.err.println("exist Acl : "+acl.getName()+" O.K.");  
    }
    else
    {
      System.err.println("Acl :  not exist ------> ERROR");      
    }
    return error;
  }
  
  public boolean existGlobalObject(Object fromObject) throws Exception
  {
    return existGlobalObject(fromObject,"O.K.","ERROR");
  }
  /**
   * The Vector collects the display name that getGlobalObject appends, for use in both messages.
   */
  public boolean existGlobalObject(Object fromObject,String txtExist,String txtNotExist) throws Exception
  {
    Vector v = new Vector();
    GlobalObjectClientBean gocb = getGlobalObject(fromObject,v);
    boolean error = true;
    if (gocb != null)
    {
      error = false;
    }
    if (error==false)
    {
      // The Vector always gets exactly one element from getGlobalObject, so elementAt(0) is safe
      // even when the lookup failed; that element may be null and is then printed as null.
      System.err.println("exist Object : "+v.elementAt(0)+" " +txtExist);  
    }
    else
    {
      System.err.println("Object "+v.elementAt(0)+" not exist ------> " +txtNotExist);      
    }
    return error;
  }
  
  /**
   * Both lookups are printed first; the ids are compared only when both were found.
   */
  public boolean checkAcl(Object fromObject,Object expectedAcl) throws Exception
  {
    GlobalObjectClientBean gocb = getGlobalObject(fromObject);
    AccessControlListObjectClientBean acl = getAcl(expectedAcl);
    
    existGlobalObject(gocb);
    existAcl(acl);
    
    boolean error = true;
    if (gocb != null && acl != null)
    {
      // Ids are compared by value, so two different bean instances for the same ACL still match.
      if(gocb.getAcl().getId().longValue() == acl.getId().longValue())
      {
        System.err.println("ACL from "+ gocb.getName()+" O.K.");
        error = false;
      }
      if (error)
      {
        System.err.println("Object : "+ gocb.getName()+" has wrong ACL : "+ gocb.getAcl().getName() +" ( Expected : "+acl.getName()+") "+ " -------------> ERROR");        
      }
    }
    return error;
  }
  
  /**
   * No null checks: both arguments and the object's owner must be non-null, or a
   * NullPointerException is thrown.
   */
  public boolean checkOwner(GlobalObjectClientBean gocb,DirectoryUserObjectClientBean expectedOwner) throws Exception
  {
    boolean error = true;
    if(gocb.getOwner().getId().longValue() == expectedOwner.getId().longValue())
    {
      System.err.println("OWNER from "+ gocb.getName()+" O.K.");
      error = false;
    }
    if (error)
    {
      System.err.println("Object : "+ gocb.getName()+" has wrong OWNER : "+ gocb.getOwner().getName() +" ( Expected : "+expectedOwner.getName()+") "+ " -------------> ERROR");        
    }
    return error;
  }
  /**
   * Same id comparison as checkOwner, applied to the last modifier.
   */
  public boolean checkLastModifirer(GlobalObjectClientBean gocb,DirectoryUserObjectClientBean expectedOwner) throws Exception
  {
    boolean error = true;
    if(gocb.getLastModifier().getId().longValue() == expectedOwner.getId().longValue())
    {
      System.err.println("LastModifirer from "+ gocb.getName()+" O.K.");
      error = false;
    }
    if (error)
    {
      System.err.println("Object : "+ gocb.getName()+" has wrong LASTMODIFIRER : "+ gocb.getLastModifier().getName() +" ( Expected : "+expectedOwner.getName()+") "+ " -------------> ERROR");        
    }
    return error;
  }
  /**
   * Same id comparison as checkOwner, applied to the creator.
   */
  public boolean checkCreator(GlobalObjectClientBean gocb,DirectoryUserObjectClientBean expectedOwner) throws Exception
  {
    boolean error = true;
    if(gocb.getCreator().getId().longValue() == expectedOwner.getId().longValue())
    {
      System.err.println("Creator from "+ gocb.getName()+" O.K.");
      error = false;
    }
    if (error)
    {
      System.err.println("Object : "+ gocb.getName()+" has wrong LASTMODIFIRER : "+ gocb.getCreator().getName() +" ( Expected : "+expectedOwner.getName()+") "+ " -------------> ERROR");        
    }
    return error;
  }
  
  /**
   * A bean is returned as is, a String is looked up as an ACL name and a Long by id. Any other
   * type, or null, yields null.
   */
  public AccessControlListObjectClientBean getAcl(Object o) throws Exception
  {
    AccessControlListObjectClientBean acl = null;
    if (o != null)
    {
      if (o instanceof AccessControlListObjectClientBean)
      {
        acl  = (AccessControlListObjectClientBean)o;
      }
      else
      if (o instanceof String)
      {
        acl = sessionController.getAclByName((String)o);
      }
      else
      if (o instanceof Long)
      {
        // The cast throws if the object with this id is not an ACL.
        acl = (AccessControlListObjectClientBean)sessionController.getGlobalObjectById((Long)o);          
      }
    }
    return acl;
  }
  
  
  public GlobalObjectClientBean getGlobalObject(Object o) throws Exception
  {
    return getGlobalObject(o, new Vector());    
  }

  /**
   * Exactly one name is appended to v: the bean's name if one was found, otherwise the input as
   * text. For example, Long 42 with no object gives "42"; null or an unsupported type gives null.
   */
  public GlobalObjectClientBean getGlobalObject(Object o,Vector v) throws Exception
  {
    GlobalObjectClientBean gocb = null;
    String name = null;
    if (o != null)
    {
      if (o instanceof GlobalObjectClientBean)
      {
        gocb  = (GlobalObjectClientBean)o;
        name = gocb.getName();
      }
      else
      if (o instanceof Long)
      {
        gocb = sessionController.getGlobalObjectById((Long)o);  
        name = ((Long)o).longValue()+"";
      }
      else
      if (o instanceof String)
      {
        gocb = sessionController.findGlobalObjectByPathOrId((String)o);
        name =(String)o;
      }
    }
    if (gocb != null)
    {
      name = gocb.getName();      
    }
    v.addElement(name);
    // Name über v zurückliefern
    return gocb;
  }
  
  /**
   * The parse must finish before objects are created from its result; the printed time is in
   * milliseconds and covers both steps.
   */
  public void importXMLToRoi(String path)  throws Exception
  {
    System.err.println("ImportFromXML : "+path);    
    long time1 = new Date().getTime();    
    RoiXMLParser roiXMLParser = new RoiXMLParser(sessionController);
    roiXMLParser.setDocument(path);
    ParserObject po = roiXMLParser.parse();
    CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(sessionController);
    createRoiObjectsFromParseObject.create(po);
    System.err.println("Zeit: "+(new Date().getTime()-time1));
  }
  

  
  /**
   * Static, so it can be called before any instance exists; the module info tags the connection
   * with this class's name.
   */
  public static SessionController login(String userName,String password) throws Exception
  {
    CredentialObject credential = new CredentialObject();
    credential.setUserName(userName);
    credential.setPassWord(password);
    credential.setModulInfo("TestLowLevel");
    return SessionController.connect(credential);
  }
}
