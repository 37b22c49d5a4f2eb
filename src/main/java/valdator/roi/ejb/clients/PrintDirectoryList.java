/*
 * Writes a sorted listing of a folder tree to a text file, one line per folder and per non-folder
 * item, each line holding the path and then the class name in parentheses. print looks up the
 * start folder and lets printInternal walk it depth first into a shared Vector of lines. It then
 * sorts those lines and writes them out. main connects with the system credentials from
 * RoiProperties and lists the tree from "/".
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * This Class print all Folders and Object from the Folder
 *
 */
public class PrintDirectoryList {
	
	private SessionController sessionController = null;
	
	
	
	public PrintDirectoryList(SessionController sessionController) {
		super();
		this.sessionController = sessionController;
	}
	public void print(String startFolder, String outputFile) throws Exception {
		Vector v = new Vector();
		
		//	Holt das Benötigte Objekt
		FolderObjectClientBean folder = 
			(FolderObjectClientBean)sessionController.findGlobalObjectByPath(startFolder);

		//	Beginne die Rekursive Analyse
		printInternal(folder, startFolder, v);
		
		// The lines go into an array so they can be sorted in natural String order, which puts a
		// folder's line before its children: in "/Home (X)" against "/Home/a.txt (Y)", ' ' is
		// lower than '/'.
		int len = v.size();
		String[] sArray = new String[len];
		for (int i=0; i<len; i++) {
			sArray[i] = (String)v.elementAt(i);
		}
		
		//	Fuehre ein Sort aus
		Arrays.sort(sArray);

		// createNewFile returns false when the file already exists, and FileOutputStream then
		// truncates it, so an old listing is replaced.
		File f = new File(outputFile);
		f.createNewFile();
		FileOutputStream fos = new FileOutputStream(f);
		
		//	Ausgabe in eine File
		for (int i=0; i<len; i++) {
			fos.write((sArray[i]+"\n").getBytes());
		}
		fos.close();
		
	}
	private void printInternal(FolderObjectClientBean folder,
			String folderpath, Vector v) throws Exception {
		
		// A start path that finds nothing gives a null folder and no lines, so print writes an
		// empty file.
		if (folder == null || folderpath == null) {
			return;
		}
		appendToSB(v, folderpath, folder);

		GlobalObjectClientBean[] items = folder.getItems();
		if (items != null) {
			int len = items.length;
			for (int i=0; i<len; i++) {
				String name = items[i].getName();
				if (items[i] instanceof FolderObjectClientBean) {
					// Child paths join parent and name with "/", so "/Home" and "a.txt" give
					// "/Home/a.txt". A subfolder adds its own line when the recursive call enters
					// it.
					printInternal((FolderObjectClientBean)items[i], folderpath + "/" + name, v);
				}
				else
				{
					appendToSB(v, folderpath + "/" + name, items[i]);
				}
			}
			
			
		}
		
	}

	private void appendToSB(Vector v, String s, GlobalObjectClientBean bean) throws Exception {
		v.addElement(s + " (" + bean.getClassName() + ")");
	}
	
	public static void main(String[] args) {
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("PrintDirectoryList");
			SessionController sessionController = SessionController.connect(credential);
			PrintDirectoryList printDirectoryList = new PrintDirectoryList(sessionController);
			printDirectoryList.print("/", "c:\\RoiDirectoryPrint.txt");

		}
		catch (Exception e) {
			e.printStackTrace(System.err);
		}
		System.err.println("Programm ende");
		
	}

}
