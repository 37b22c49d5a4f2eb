/*
 * Adds two modules by parsing a fixed sequence of XML files from the 4_2_5 update folder. For
 * ClientExecute it creates a version object, registers web services, creates base client objects
 * and then settings. For NgOSWebservices it creates a version object and then registers several
 * groups of web services. Each parseDocument call gets a path in the object tree, the deploy path
 * and the XML's relative path. The calls run one after another, so a failure stops the rest.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_2_5 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    
    // One InstallUtil serves all thirteen parseDocument calls below.
    InstallUtil iu = new InstallUtil();
    
    //Neue Module ClientExecute
    //====================================
    
    //Erzeuge VersionObjekt
    iu.parseDocument(sessionController, "/Administration/Version/Modul ClientExecute", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/clientexecute/CreateVersionObjectClientExecute.xml");
    //Registriere Webservices in der MetaDB
    iu.parseDocument(sessionController, "/valdator/ngos/MetaDb/valdator/ngos/webservices/providers/ClientExecute", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/clientexecute/RegisterClientExecuteWebservices.xml");
    //Erzeuge Basis-Clients
    iu.parseDocument(sessionController, "/valdator/ngos/MetaDb/valdator/ngos/clients", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/clientexecute/CreateBasisObjectsClientexecute.xml");

    //Erzeuge ClientExecuteSettings 
    iu.parseDocument(sessionController, "/dummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/clientexecute/CreateClientExecuteSettings.xml");    
    
    //Neue Module NgOSWebservices
    //====================================
    
    //Erzeuge VersionObjekt
    iu.parseDocument(sessionController, "/Administration/Version/Modul NgOSWebservices", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/CreateVersionObjectNgOSWebservices.xml");
    //Registriere Webservices in der MetaDB
    iu.parseDocument(sessionController, "/valdator/ngos/MetaDb/valdator/ngos/webservices/beans/CommonRegisteredNgOSBeans", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterNgOSBaseWebservices.xml");
    // These seven registrations all pass /DummyFolder as the path and differ only in the XML file
    // they parse.
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterItemsWebservices.xml");
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterSystemWebservices.xml");    
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterAdministrationWebservices.xml");
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterSerachWebservices.xml");
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterEventAssistanceWebservices.xml");
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterFilingWebservices.xml");
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_5/"+"/ngoswebservices/RegisterParseXmlWebservices.xml");    
  }
  
}
