/*
 * Migrates configuration into the MetaDb in a fixed order. First it parses a settings script. Next
 * it moves the mail folder from the roiwebui control folder into the roi control folder and parses
 * a mail script. Then it copies a series of keys from the Roi properties bundle into MetaDb
 * entries, and finally it rewrites one demo action parameter. movePropertyIntoMetaDb reads each
 * key, falling back to a default, and passes the value to createMetaDbEntry; it then deletes the
 * key from Roi.properties inside the deployed properties jar. The folder move comes before the
 * calls that create entries under roi/control/mail, which find that folder by path.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.FileTools;
import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MetaDbPropertyEntryObjectSessionFacade;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Legt die Roi-Einstellungen in der MetaDb an, verschiebt die Mail-Einstellungen<br>
 * von roiwebui nach roi und übernimmt Eigenschaften aus Roi.properties<br>
 * in die MetaDb <br>
 */
public class UpdateApplicationRoyiVersion_4_6_5 implements UpdateApplicationModuleInterface {

  @Override
  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    // The same InstallUtil serves both scripts; each call passes /DummyFolder as the target and
    // resolves the script path against deployPath.
    InstallUtil iu = new InstallUtil();
    // Roi-Einstellungen anlegen
    iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_6_5/CreateRoiSettings.xml");

    // Verschiebe die Mail-Einstellungen aus dem roiwebui-Ordner
    // in den roi-Ordner /valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/roi/control

    FolderObjectClientBean toFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/roi/control");
    FolderObjectClientBean fromFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/roiwebui/control");

    // * Mailverzeichnis move to roi
    GlobalObjectClientBean mailSettings = sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/roiwebui/control/mail");

    // Verschiebe Mail-Ordner
    toFolder.addItem(mailSettings);
    // The mail object is added to roi/control before it is removed from roiwebui/control, so it is
    // never left attached to neither folder.
    fromFolder.removeItem(mailSettings);

    // * Roi-Mail-Einstellungen anlegen
    iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_6_5/CreateRoiMailSettings.xml");

    // Eigenschaften aus Roi.properties in die MetaDb übernehmen und aus der
    // Datei entfernen

    // * Setze DefaultLanguage
    movePropertyIntoMetaDb("valdator.roi.default.UserDefaultLanguage", "MAIN_MODULE_MANAGEMENT/roi/control", "DefaultLanguage", "de", sessionController);
    // * Setzt DefaultEmailDomain
    movePropertyIntoMetaDb("valdator.roi.system.default.EmailDomain", "MAIN_MODULE_MANAGEMENT/roi/control/mail", "EmailDomain", "localhost", sessionController);

    // * = roi/control/mail
    // * Setzt MailserverHostaddress
    movePropertyIntoMetaDb("valdator.roi.mail.default.MailserverHostaddress", "MAIN_MODULE_MANAGEMENT/roi/control/mail", "MailserverHostaddress", "localhost", sessionController);
    // * Setzt MailserverPort
    movePropertyIntoMetaDb("valdator.roi.mail.default.MailserverPort", "MAIN_MODULE_MANAGEMENT/roi/control/mail", "MailserverPort", "25", sessionController);
    // * Setzt ClassnameNotToTextindex

    movePropertyIntoMetaDb("valdator.roi.textindex.ClassnameNotToTextindex",
        "MAIN_MODULE_MANAGEMENT/textindexservice/control/totextindex",
        "ClassnameNotToTextindex",
        "AppUserProfileObject,GlobalObject,USERPROFILEOBJECT,PRIMARYUSERPROFILEOBJECT,EXTENDEDUSERPROFILEOBJECT", sessionController);

    // * Setzt NotAllowedNameChars
    movePropertyIntoMetaDb("valdator.roi.system.NotAllowedNameChars", "MAIN_MODULE_MANAGEMENT/roi/control/", "NotAllowedNameChars", "<>?/\\:\"*|", sessionController);
    // * Setzt NameEndNotWithChars
    movePropertyIntoMetaDb("valdator.roi.system.NameEndNotWithChars", "MAIN_MODULE_MANAGEMENT/roi/control/", "NameEndNotWithChars", ".", sessionController);
    // * Setzt AdapterReconnectTimeOut
    movePropertyIntoMetaDb("valdator.roi.adapter.ReconnectTimeOut", "MAIN_MODULE_MANAGEMENT/roi/control/", "AdapterReconnectTimeOut", "5000", sessionController);
    // * = syncdata/search
    // * Setzt SearchDelims
    movePropertyIntoMetaDb("valdator.roi.lucene.search.SearchDelims", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/", "SearchDelims", "( )+-~\"^{}", sessionController);
    // * Setzt LeftTruncateChars
    movePropertyIntoMetaDb("valdator.roi.lucene.search.LeftTruncateChars", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/", "LeftTruncateChars",
        "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,0,1,2,3,4,5,6,7,8,9", sessionController);
    // * = syncdata/indexer
    // * Setzt MergeFactor

    movePropertyIntoMetaDb("valdator.roi.lucene.buildindex.MergeFactor", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/", "MergeFactor", "10", sessionController);

    // * Setzt MaxFieldLength
    movePropertyIntoMetaDb("valdator.roi.lucene.buildindex.MaxFieldLength", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/", "MaxFieldLength", "100000",
        sessionController);

    // * Setzt OptimizedFactor
    movePropertyIntoMetaDb("valdator.roi.lucene.buildindex.OptimizedFactor", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/", "OptimizedFactor", "50000",
        sessionController);

    // * Setzt MaxDocumentsByTransaction
    movePropertyIntoMetaDb("valdator.roi.lucene.buildindex.MaxDocumentByTransaction", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/", "MaxDocumentsByTransaction",
        "500", sessionController);

    // * Setzt StoreContent

    movePropertyIntoMetaDb("valdator.roi.lucene.buildindex.StoreContent", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/", "StoreContent", "false", sessionController);

    // * Setzt MaxHits
    movePropertyIntoMetaDb("valdator.roi.lucene.search.MaxHits", "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/", "MaxHits", "-1", sessionController);

    // * Parameters

    // * Setzt SetToClassNames der SetTimePhasedActionDemo auf FileObject
    GlobalObjectClientBean setToCNEntry = sessionController
        .findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/timephasedaction/control/SetTimePhasedActionDemo/Parameters/SetToClassNames");
    // Unlike the create calls in createMetaDbEntry, this facade is bound to the existing
    // SetToClassNames entry through setGlobalObject and changed with update(), overwriting its
    // value and data type in place.
    MetaDbPropertyEntryObjectSessionFacade entryFacade = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
    entryFacade.setGlobalObject(setToCNEntry);
    entryFacade.setWithTransaction(true);
    entryFacade.setAttribute("STRINGVALUE", "FileObject");
    entryFacade.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING));
    entryFacade.update();
  }

  /**
   * Copies one key from the Roi resource bundle into a new MetaDb entry named eigenschaftsName,
   * then deletes the key from the properties file; metaDbParent is relative to
   * /valdator/ngos/MetaDb/.
   */
  private void movePropertyIntoMetaDb(String propKey, String metaDbParent, String eigenschaftsName, String defaultValue, SessionController sessionController) throws Exception {
    FileTools ft = new FileTools();
    // The value is read through the class loader's Roi bundle, while the removal below edits the
    // file at an explicit path under the JBoss server home.
    ResourceBundle rp = PropertyResourceBundle.getBundle("valdator.roi.properties.Roi");
    // If this system property is unset, the StringBuffer appends the text null, and the file path
    // then starts with null/deploy.
    String serverHome = System.getProperty("jboss.server.home.dir");
    String propertyFile = new StringBuffer().append(serverHome).append("/deploy/roi.ear/lib/properties.jar/").append("valdator/roi/properties/Roi.properties").toString();
    String metaDbPrefix = "/valdator/ngos/MetaDb/";

    // Wert aus Roi.properties lesen, sonst Standardwert verwenden
    String val = null;
    // getString throws MissingResourceException for an absent key; the empty catch leaves val null
    // so that the default applies.
    try {
      val = rp.getString(propKey);
    } catch (Exception ex) {
    }
    // Example: if valdator.roi.mail.default.MailserverPort is missing or set to an empty value,
    // the MailserverPort entry is created with 25.
    if (val == null || val.length() == 0) {
      val = defaultValue;
    }

    // The value is wrapped in a one-element array, so createMetaDbEntry always takes its
    // single-string branch for these calls.
    createMetaDbEntry(new StringBuffer().append(metaDbPrefix).append(metaDbParent).toString(), eigenschaftsName, new String[] { val }, sessionController);
    // The key is removed only after create returned without an exception; a failed create
    // propagates first and leaves the file unchanged.
    ft.removePropertyEntry(propertyFile, propKey);
  }

  /**
   * Creates an entry called name in the folder found at parentPath: one value becomes a
   * STRINGVALUE entry, while any other length, zero included, becomes a STRINGARRAYVALUE entry.
   */
  private void createMetaDbEntry(String parentPath, String name, String[] value, SessionController sessionController) throws Exception {
    FolderObjectClientBean parent = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(parentPath);
    MetaDbPropertyEntryObjectSessionFacade entryFacade = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
    entryFacade.setDestinationFolder(parent);
    entryFacade.setWithTransaction(true);
    entryFacade.setAttribute(MetaDbPropertyEntryObjectClientBean.NAME_ATTRIBUTE, name);

    if (value.length == 1) {
      entryFacade.setAttribute("STRINGVALUE", value[0]);
      entryFacade.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING));
    } else {
      entryFacade.setAttribute("STRINGARRAYVALUE", value);
      entryFacade.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY));
    }
    entryFacade.setWithTransaction(true);
    entryFacade.create();
  }
}
