/*
 * Helpers for installation tasks, each acting on a SessionController passed in or, for newConnect,
 * producing one. parseDocument runs the XML parser and turns its result into repository objects,
 * but only when an optional marker object is absent; createDBObject uses a class lookup as that
 * marker. Further methods create directory groups and custom ACLs, build access control entry
 * definitions, map slash paths to the local separator, and upload a local file into a folder when
 * no object of that name exists there.
 */
package valdator.roi.common.utils;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.common.ClassBasedAuthInterface;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.File;
import java.io.FileInputStream;

public class InstallUtil
{
	private SessionController sessionController = null;

	public InstallUtil()
	{
		;
	}


	public void createDBObject(SessionController sc,
		String uniqueName,
		String pathOffset,
		String path) throws Exception
	{
		ClassObjectClientBean cocb = null;
		// The class object's presence serves as the "already installed" test. When it is absent
		// the document is parsed with no check object, so parseDocument always parses.
		cocb = sc.getClassObject(uniqueName);
		if (cocb == null)
		{
			parseDocument(sc, null, pathOffset, path);
		}
	}


	public void makePAIPublic(SessionController sc, String paiName) throws Exception
	{
	}


	public void parseDocument(SessionController sc,
		String checkObject,
		String offsetPath,
		String docPath) throws Exception
	{
		// local variables
		GlobalObjectClientBean gocb = null;

		// call the parser only if the object is not there
		if (checkObject != null)
		{
			gocb = sc.findGlobalObjectByPath(checkObject);
		}
		// In effect, parsing happens when no check path is given or when that path finds nothing.
		if (checkObject == null
			|| ((gocb == null) && (checkObject != null)))
		{
			// The two parts are joined with no separator, so "install/" plus "groups.xml" gives
			// "install/groups.xml", while "install" plus "groups.xml" gives "installgroups.xml".
			String path = offsetPath + "" + docPath;

			System.err.println("Document : " + path);

			RoiXMLParser roiXMLParser = new RoiXMLParser(sc);
			roiXMLParser.setDocument(path);
			ParserObject po = roiXMLParser.parse();

			CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject
				= new CreateRoiObjectsFromParseObject(sc);
			// Objects are created from the parse result in the same session sc.
			createRoiObjectsFromParseObject.create(po);
		}
	}


	public SessionController newConnect(String name, String pass) throws Exception
	{
		return newConnect(name, pass, null);
	}


	/**
	 * The first attempt keeps the CredentialObject's own encryption setting. If connect throws, a
	 * second attempt disables DES encryption explicitly, and its exception propagates to the
	 * caller.
	 */
	public SessionController newConnect(String name, String pass, ClassBasedAuthInterface authInt) throws Exception
	{
		try
		{ // try's to guess to encrypt the password
			CredentialObject credential = new CredentialObject();
			credential.setUserName(name);
			credential.setPassWord(pass);
			// The module label "InstallUtil" is sent with both attempts.
			credential.setModulInfo("InstallUtil"); // thats who is logging in.
			credential.setNotSetNtPassword(true);
			credential.setAuthInterface(authInt);
			return SessionController.connect(credential);
		}
		catch (Exception e)
		{
			CredentialObject credential = new CredentialObject();
			credential.setUserName(name);
			credential.setPassWord(pass);
			credential.setUseDesEncryption(false);
			credential.setModulInfo("InstallUtil"); // thats who is logging in.
			credential.setNotSetNtPassword(true);
			credential.setAuthInterface(authInt);
			return SessionController.connect(credential);
		}
	}


	public String mapPathToOS(String path)
	{
		// For example, "a/b/c" becomes "a\b\c" where the separator is a backslash, and is
		// unchanged where it is a slash.
		return path.replace('/', File.separatorChar);
	}


	public DirectoryGroupObjectClientBean createGroup(SessionController sc, String name, String description) throws Exception
	{
		DirectoryGroupObjectClientBeanDefinition dgboDef
			= new DirectoryGroupObjectClientBeanDefinition(sc);
		dgboDef.setName(name);
		dgboDef.setDescription(description);
		// The result is cast to the group bean type that matches the definition class.
		return (DirectoryGroupObjectClientBean) sc.createGlobalObject(dgboDef);
	}


	public CustomAclObjectClientBean createAcl(SessionController sc, String name) throws Exception
	{
		CustomAclObjectClientBeanDefinition aclDef = new CustomAclObjectClientBeanDefinition(sc);
		aclDef.setName(name);
		return (CustomAclObjectClientBean) sc.createGlobalObject(aclDef);
	}


	/**
	 * Only builds the entry definition; nothing is stored in the repository here. The permission
	 * bundle is looked up by name.
	 */
	public AccessControlEntryObjectClientBeanDefinition createAceDefinition(SessionController sc, String permissionBundle, DirectoryObjectClientBean grantee, boolean granted) throws Exception
	{
		AccessControlEntryObjectClientBeanDefinition aceDef
			= new AccessControlEntryObjectClientBeanDefinition(sc);
		PermissionBundleObjectClientBean pb = sc.getPermissionBundleByName(permissionBundle);
		aceDef.addPermissionBundle(pb);
		aceDef.setGrantee(grantee);
		aceDef.setGranted(granted);
		return aceDef;
	}


	public void uploadFile(SessionController sc, String fromFile, String toFolder) throws Exception
	{
		File file = new File(fromFile);
		// For example, toFolder "/system/templates" and file "a.xml" give
		// "/system/templates/a.xml" as the existence check path.
		String myFile = toFolder + "/" + file.getName();

		GlobalObjectClientBean bean = sc.findGlobalObjectByPath(myFile);

		// An existing object with that name is left as is; no update happens.
		if (bean == null)
		{
			FolderObjectClientBean folder
				= (FolderObjectClientBean) sc.findGlobalObjectByPath(toFolder);

			FileObjectSessionFacade fileSF = new FileObjectSessionFacade(sc);
			fileSF.setWithTransaction(true);
			fileSF.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, file.getName());
			fileSF.setDestinationFolder(folder);
			FileInputStream fis = new FileInputStream(file);
			fileSF.setContentStream(fis);

			fileSF.create();
			fis.close();
		}
	}
}
