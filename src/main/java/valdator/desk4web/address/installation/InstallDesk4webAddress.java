/*
 * Installs the Desk4web address module as one transaction, logged in as a system user. The
 * constructor opens a RoiTransactionHandler, connects through InstallUtil and creates each address
 * DB object type from its XML description. It then parses further XML documents against repository
 * paths for the folder structure, version record, pull-down menus, access identifier,
 * registrations, settings and search filters, and ends the transaction. Any exception is printed,
 * and the finally block aborts the transaction, because rth is set to null only after a successful
 * end. main fills the three-slot argument array from RoiProperties and the command line, then
 * calls the constructor.
 */
package valdator.desk4web.address.installation;

import valdator.roi.common.utils.ImportFileStructure;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

/**
 * Install roi for Desk4web Address.
 */
public class InstallDesk4webAddress
{
  /**
   * Constructor.
   * @param args
   *            index 0 SystemUser <br>
   *            index 1 SystemPassword <br>
   *            index 2 Path to Valdator_HOME <br>
   */
  public InstallDesk4webAddress(String[] args)
  {

    // Declared outside the try so the finally block can see it; whether it is null after end() is
    // what tells finally to abort or not.
    RoiTransactionHandler rth = null;
    
    try {
      rth = new RoiTransactionHandler();
      // begin() comes before any install step, so every create and parse below runs inside this
      // transaction and the abort in finally applies to all of them.
      rth.begin();
      
      InstallUtil iu = new InstallUtil();

      // Start time in milliseconds; the difference to the time after the last step is printed to
      // stderr.
      long time1 = (new Date()).getTime();

      SessionController sessionController = null;

      // args[0] and args[1] are the system user and password; a shorter array throws
      // ArrayIndexOutOfBoundsException here, which the catch prints and finally answers with an
      // abort.
      sessionController = iu.newConnect(args[0], args[1]);

      // Constructed only for what its constructor does with the session; the reference is not
      // kept.
      new ImportFileStructure(sessionController); 

      // -------------
      // Installation
      // -------------

      iu.createDBObject(sessionController, "D4WADDRESSBOOK", args[2], iu.mapPathToOS("/installation/xml/D4wAddressBook.xml"));
      // Like the call above, each call passes args[2] as the base directory and a relative XML
      // path made OS-specific by mapPathToOS; a throw from any call skips every later step.
      iu.createDBObject(sessionController, "D4WADDRESS", args[2], iu.mapPathToOS("/installation/xml/D4wAddress.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSORGANISATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressOrganisation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSDEPARTMENT", args[2], iu.mapPathToOS("/installation/xml/D4wAddressDepartment.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSPERSON", args[2], iu.mapPathToOS("/installation/xml/D4wAddressPerson.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSDATA", args[2], iu.mapPathToOS("/installation/xml/D4wAddressData.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSPHONE", args[2], iu.mapPathToOS("/installation/xml/D4wAddressPhone.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSEMAIL", args[2], iu.mapPathToOS("/installation/xml/D4wAddressEmail.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSINFO", args[2], iu.mapPathToOS("/installation/xml/D4wAddressInfo.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSCONTAINER", args[2], iu.mapPathToOS("/installation/xml/D4wAddressContainer.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSNOTEFILE", args[2], iu.mapPathToOS("/installation/xml/D4wAddressNoteFile.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSNOTELINK", args[2], iu.mapPathToOS("/installation/xml/D4wAddressNoteLink.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSNOTEMEDIA", args[2], iu.mapPathToOS("/installation/xml/D4wAddressNoteMedia.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSNOTE", args[2], iu.mapPathToOS("/installation/xml/D4wAddressNote.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSLINK", args[2], iu.mapPathToOS("/installation/xml/D4wAddressLink.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSMAILINGLIST", args[2], iu.mapPathToOS("/installation/xml/D4wAddressMailingList.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSEMAILRELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressEmailRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSPHONERELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressPhoneRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSCONTAINERRELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressContainerRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSNOTERELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressNoteRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSDATARELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressDataRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSPERSONRELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressPersonRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSUSERRELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressUserRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSLINKRELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressLinkRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSMAILINGLISTRELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressMailingListRelation.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSFOLDER", args[2], iu.mapPathToOS("/installation/xml/D4wAddressFolder.xml"));
      iu.createDBObject(sessionController, "D4WADDRESSFOLDERRELATION", args[2], iu.mapPathToOS("/installation/xml/D4wAddressFolderRelation.xml"));
      
      // Document parsing starts only after all object types above have been created; the second
      // argument is the repository path that each XML document is parsed against.
      iu.parseDocument(sessionController, "/valdator/roi/Address", args[2], iu.mapPathToOS("/installation/xml/AddressFileStructure.xml"));
      iu.parseDocument(sessionController, "/Administration/Version/Modul desk4web-Address", args[2],	iu.mapPathToOS("/installation/xml/CreateVersionObject.xml"));

      // ########## Start ########## Addition for prod
      iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuAddress.xml"));
      // Several menu documents are applied to the same /PullDownDummyFolder path, one document per
      // call, in this order.
      iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuAddressBook.xml"));
      iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuAddressOrganisation.xml"));
      iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/AddPullDownMenuAddressToMyFiles.xml"));
      iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/AddPullDownMenuAddressToFiles.xml"));

      // This call parses against a nested administration path, unlike the dummy folder paths
      // around it.
      iu.parseDocument(sessionController, "/valdator/roi/Administration/ParameterAccessIdentifier/AddressArea", args[2], iu.mapPathToOS("/installation/xml/CreateParameterAccessIdentifier.xml"));
      iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterAddressAllowedSmbObjects.xml"));
      iu.parseDocument(sessionController, "/PullDownDummyFolder", args[2], iu.mapPathToOS("/installation/xml/PullDownMenuAddressMailingList.xml"));

      // Register MailSearch classes.
      iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterMailSearchClasses.xml"));
      
      iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/CreateAddressSettingsAndOptionLists.xml"));
      
      iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterAddressIsFile.xml"));
      iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterAddressAllowedSmbObjectsD4wAddressMailingList.xml"));

      // Settings for the extended search
      iu.parseDocument(sessionController, "/DummyFolder", args[2], iu.mapPathToOS("/installation/xml/RegisterEAFilterSettings.xml"));
      // ########## Ende ########## Addition for prod

      System.err.println("Ben\u00f6tigte Zeit : " + ((new Date()).getTime() - time1));
      
      // end() is reached only when every step above succeeded; setting rth to null right after it
      // tells finally not to abort a finished transaction.
      rth.end();
      rth = null;
      
    } catch (Exception e) {
      // Errors are printed and not rethrown, so the constructor returns normally and main still
      // prints its end message.
      e.printStackTrace();
      System.out.println("Exception: "+e.getMessage());
    } finally {
      // Runs on both paths; rth is still non-null only if an exception came before end() finished,
      // including a throw from end() itself.
      try {
        if (rth != null){
          // Any exception from abort falls into the empty catch below, so it cannot replace the
          // failure already printed.
          rth.abort();
          rth = null;
        }
      }
      catch (Exception e) {     	
      }
    }
  }

  private void installDBObjects(SessionController sessionController,
				String[] args) throws Exception
  {
  }

  /**
   * Expects the installation base directory as args[0]; the user and password come from
   * RoiProperties, not from the command line. Calling it with no arguments throws
   * ArrayIndexOutOfBoundsException before the constructor runs.
   */
  public static void main(String[] args) {

    // Three slots, matching the indexes the constructor reads: user, password and base directory.
    String[] myArgs = new String[3];
    RoiProperties rp = new RoiProperties();
    myArgs[0] = rp.getRoiSystemUser();
    myArgs[1] = rp.getRoiSystemPassword();
	// The first argument is the base directory of the installation sources; the XML paths above are
	// resolved under it by mapPathToOS.
	myArgs[2]= args[0];

    // All the work happens in the constructor; the instance is not kept.
    new InstallDesk4webAddress(myArgs);

    // Printed even when the installation failed, since the constructor catches its own exceptions.
    System.err.println("install end");
  }

}
