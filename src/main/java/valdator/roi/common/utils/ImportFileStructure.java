/*
 * Copies files from the local disk into the repository reached through SessionController.
 * importFileStructure walks a disk directory recursively, creating each subdirectory as a
 * repository folder and passing each regular file to createFileObject. importFile stores a single
 * file into an existing folder. createFileObject updates an object of the same name in the target
 * folder when the lookup finds one, and otherwise creates it, streaming the file content in either
 * case. Both public methods print exceptions to standard error instead of rethrowing, and do
 * nothing when the disk path is the wrong kind or the target folder is not found.
 */
package valdator.roi.common.utils;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.File;
import java.io.FileInputStream;

public class ImportFileStructure
{
	private SessionController sessionController = null;

	public ImportFileStructure(SessionController sessionController)
	{
		this.sessionController = sessionController;
	}


	public void importFileStructure(String pathOnDisk, String pathRoi) throws Exception
	{
		File f;
		try
		{
			f = new File(pathOnDisk);
			if (f.isDirectory())
			{
				// A path that resolves to a non-folder object makes this cast throw
				// ClassCastException, which the catch below prints.
				FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(pathRoi);
				if (folder != null)
				{
					// This path is the prefix for every folder path built during the recursion.
					String folderPath = folder.getAnyFolderPath();
					importRecursiveFileStructure(f, folder, folderPath);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}


	public void importFile(String pathOnDisk, String pathRoi) throws Exception
	{
		File f;
		try
		{
			f = new File(pathOnDisk);
			if (f.isFile())
			{
				FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(pathRoi);
				if (folder != null)
				{
					createFileObject(f, folder, "");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}


	private void importRecursiveFileStructure(File f, FolderObjectClientBean folder, String folderPath) throws Exception
	{
		// listFiles returns null for a non-directory or on an I/O error, hence the null check
		// below.
		File[] fArr = f.listFiles();

		// RoiFileSystem instantiieren
		RoiFileSystem rfs = new RoiFileSystem(sessionController);

		// nur wenn das Array nicht null ist
		if (fArr != null)
		{
			// durch das Array iterieren und anlegen
			int len = fArr.length;
			for (int i = 0; i < len; i++)
			{
				// Entries named CVS, in any letter case, are skipped together with everything
				// beneath them.
				if (!fArr[i].getName().equalsIgnoreCase("CVS"))
				{
					System.err.println("create: " + folderPath + "/" + fArr[i].getName());
					if (fArr[i].isDirectory())
					{
						// Baue den Pfad inl. neuem Verzeichnis und merke das Objekt
						FolderObjectClientBean focb = rfs.createFullpath(folderPath + "/" + fArr[i].getName());
						// The same extended path is used both to create the folder and as the
						// prefix for its children, e.g. "/docs" plus subdirectory "img" gives
						// "/docs/img".
						importRecursiveFileStructure(fArr[i], focb, folderPath + "/" + fArr[i].getName());
					}
					else
					{
						// Dokument im aktuellen Verzeichnis anlegen
						createFileObject(fArr[i], folder, folderPath);
					}
				}
			}
		}
	}


	private FileObjectClientBean createFileObject(File f, FolderObjectClientBean folder, String folderPath) throws Exception
	{
		FileObjectClientBean focb = null;
		GlobalObjectClientBean updateObject = null;
		// sollte es das File bereits geben, dann nur aktualisieren
		try
		{
			// Any exception from the lookup is treated as "not found", so the file is then created
			// instead of updated.
			updateObject = sessionController.findGlobalObjectByPath(folder, f.getName());
		}
		catch (Exception e)
		{
			;
		}
		// anlegen
		FileObjectSessionFacade fileSF = new FileObjectSessionFacade(sessionController);
		if (updateObject != null)
		{
			// Binding the existing object first makes the attributes and content below apply to
			// it, and update() is called instead of create().
			fileSF.setGlobalObject(updateObject);
		}
		fileSF.setWithTransaction(true);
		fileSF.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, f.getName());
		fileSF.setDestinationFolder(folder);
		FileInputStream fis = new FileInputStream(f);
		fileSF.setContentStream(fis);
		if (updateObject != null)
		{
			// nun das File aktualisieren
			focb = (FileObjectClientBean) fileSF.update();
		}
		else
		{
			focb = (FileObjectClientBean) fileSF.create();
		}
		fis.close();
		return focb;
	}
}
