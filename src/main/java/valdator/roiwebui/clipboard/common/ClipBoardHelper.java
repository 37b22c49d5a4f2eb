package valdator.roiwebui.clipboard.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.LockUtils;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * <b>ClipBoardHelper</b>
 * <br> 
 * Hilfsmethoden zum Zugriff auf die in der Session abgelegten ClipBoards
 */
public class ClipBoardHelper {
	
	private Hashtable clipBoards=new Hashtable();	
	private HttpServletRequest request=null;
	
	public ClipBoardHelper(HttpServletRequest request){
		this.request=request;
	}
	
	/**
	 * Methode entleert alle ClipBoards
	 * @throws Exception
	 */
	public void deleteAllClipBoards() throws Exception{
		// Uses the request passed to the constructor.
		emptyClipBoard(request);		
	}
	
	/**
	 * Methode holt aus der AreaNameControlBean die Namen der Copy ClipBoards
	 * und uebergibt das ClipBoardItem an die entsprechenden ClipBoardContainer
	 * 
	 * @param go Objekt, dessen Bereich die ClipBoards festlegt
	 * @param cbItem
	 * @throws Exception
	 */
	public void addToCopyClipBoard(GlobalObjectClientBean go,ClipBoardItemBean cbItem) throws Exception{		
		AreaNameControllerConfigurator configurator=new AreaNameControllerConfigurator(request);
		// The empty-string concatenation turns a null area name into "null" before the lookup.
		AreaNameControlBean ancb=configurator.getAreaNameControlBean(""+go.getAreaName());
		ArrayList copyClipBoardNames=ancb.getCopyClipBoardNames();
		// evtl. nix bei null
		if(copyClipBoardNames!=null){
			int len=copyClipBoardNames.size();
			for(int i=0;i<len;i++){
				// Every clipboard attribute gets the "ClipBoard__" prefix, so emptyClipBoard can
				// find it.
				String cbName="ClipBoard__"+(String)copyClipBoardNames.get(i);
				ClipBoardContainer clipBoardContainer=ClipBoardContainer.getInstance(request,cbName);			
				// The same cbItem instance is added to every container, so a change to it shows in
				// all of them.
				clipBoardContainer.addClipBoardItem(cbItem);		
			}
		}		
	}
	
	/**
	 * Methode uebergibt das ClipBoardItem an den ClipBoardContainer mit dem angegebenen Namen.
	 * Im Gegensatz zur Methode addToCopyClipBoard wird das ClipBoard direkt und explizit angesprochen.
	 * 
	 * @param clipBoardName
	 * @param cbItem
	 * @throws Exception
	 */
	public void addToNamedCopyClipBoard(String clipBoardName,ClipBoardItemBean cbItem) throws Exception{
		String cbName="ClipBoard__"+clipBoardName;
		ClipBoardContainer clipBoardContainer=ClipBoardContainer.getInstance(request,cbName);
		// Creates and stores the container if it is missing.
		clipBoardContainer.addClipBoardItem(cbItem);
	}

	/**
	 * Methode holt aus der AreaNameControlBean die Namen der Cut ClipBoards
	 * und uebergibt das ClipBoardItem an die entsprechenden ClipBoardContainer
	 * 
	 * @param fo Ordner, dessen Bereich die ClipBoards festlegt
	 * @param cbItem
	 * @throws Exception
	 */	
	public void addToCutClipBoard(FolderObjectClientBean fo,ClipBoardItemBean cbItem) throws Exception{
		AreaNameControllerConfigurator configurator=new AreaNameControllerConfigurator(request);
		// A null area name becomes "null" here, as in addToCopyClipBoard.
		AreaNameControlBean ancb=configurator.getAreaNameControlBean(""+fo.getAreaName());
		ArrayList cutClipBoardNames=ancb.getCutClipBoardNames();
		// evtl. nix
		if(cutClipBoardNames!=null){
			int len=cutClipBoardNames.size();
			for(int i=0;i<len;i++){
				String cbName="ClipBoard__"+(String)cutClipBoardNames.get(i);
				ClipBoardContainer clipBoardContainer=ClipBoardContainer.getInstance(request,cbName);			
				clipBoardContainer.addClipBoardItem(cbItem);		
			}
		}
	}
	
	/** 
	 * Liefert die nicht leeren Paste ClipBoardContainer fuer den Bereich des uebergebenen Ziels.
	 *  
	 * @param folderObject Ziel
	 * @return ArrayList mit ClipBoardContainern
	 * @throws Exception
	 */
	public ArrayList getPasteClipBoard(GlobalObjectClientBean folderObject) throws Exception{
		return getPasteClipBoard(""+folderObject.getAreaName());
	}
	
	/**
	 * Methode holt aus der AreaNameControlBean die Namen der Paste ClipBoards
	 * und liefert alle nicht leeren ClipBoardContainer
	 * 
	 * @param areaName
	 * @return ArrayList mit ClipBoardContainern
	 * @throws Exception
	 */
	public ArrayList getPasteClipBoard(String areaName) throws Exception{
		ArrayList al=new ArrayList();
		AreaNameControllerConfigurator configurator=new AreaNameControllerConfigurator(request);
		// Area ermitteln
		AreaNameControlBean ancb=configurator.getAreaNameControlBean(areaName);
		// Liste aller ClipBoard - Namen die verwendet werden um automatisch einzufuegen
		ArrayList pasteClipBoardNames=ancb.getPasteClipBoardNames();
		// With no configured names, the result is an empty list.
		if(pasteClipBoardNames!=null){
			int len=pasteClipBoardNames.size();
			for(int i=0;i<len;i++){			
				String cbName="ClipBoard__"+(String)pasteClipBoardNames.get(i);
				// getInstance creates and stores an empty container for each name not yet in the
				// session. It also sets itemCounter to the size, so callers read from the newest
				// item. Empty containers are left out of the result.
				ClipBoardContainer clipBoardContainer=ClipBoardContainer.getInstance(request,cbName);
				if(clipBoardContainer!=null && clipBoardContainer.getClipBoardSize()>0){
					al.add(clipBoardContainer);
				}
				
			}
		}
		return al;
	}
	
	public ArrayList getPasteAsLinkClipBoard(GlobalObjectClientBean folderObject) throws Exception{
		return getPasteAsLinkClipBoard(""+folderObject.getAreaName());
	}
	
	/**
	 * Methode holt aus der AreaNameControlBean die Namen der PasteAsLink ClipBoards
	 * und liefert alle nicht leeren ClipBoardContainer
	 * 
	 * @param areaName
	 * @return ArrayList mit ClipBoardContainern
	 * @throws Exception
	 */
	public ArrayList getPasteAsLinkClipBoard(String areaName) throws Exception{
		ArrayList al=new ArrayList();
		AreaNameControllerConfigurator configurator=new AreaNameControllerConfigurator(request);
		AreaNameControlBean ancb=configurator.getAreaNameControlBean(areaName);
		// Liste aller ClipBoard - Namen die verwendet werden um automatisch einzufuegen
		ArrayList pasteAsLinkClipBoardNames=ancb.getPasteAsLinkClipBoardNames();
		if(pasteAsLinkClipBoardNames!=null){
			int len=pasteAsLinkClipBoardNames.size();
			for(int i=0;i<len;i++){			
				String cbName="ClipBoard__"+(String)pasteAsLinkClipBoardNames.get(i);
				// Same rules as getPasteClipBoard: missing containers are created and stored, and
				// empty ones are left out.
				ClipBoardContainer clipBoardContainer=ClipBoardContainer.getInstance(request,cbName);
				if(clipBoardContainer!=null && clipBoardContainer.getClipBoardSize()>0){
					al.add(clipBoardContainer);
				}
				
			}
		}
		return al;
	}
	
	 /**
	  * Methode kontrolliert ob beim Anwender bei einem Globalobject das Editieren erlaubt ist.
	  * Dazu wird der EffektivAccess auf 16 (edit) getestet und geprueft, ob das Objekt gesperrt ist.
	  * Bei einer Exception wird false geliefert.
	  * @param globalObject zu ueberpruefendes Objekt
	  * @return false = kein Edit des Eintrages erlaubt
	  */
	 public boolean checkObjectEditAccess(GlobalObjectClientBean globalObject){
		// Any exception, including a null globalObject, yields false.
		try {
			LockUtils lu=new LockUtils();
			if(globalObject.checkEffectiveAccess(16) && !lu.checkIsLocked(globalObject)) {
				return true;
			}else{
				return false;	
			}
		} catch (Exception e) {
			//Bei einer Exception
			return false;
		}
		
	}
	 
	 /**
	  * Methode testet ob das uebergebene GlobalObject zum Loeschen im System freigegeben ist.
	  * Es erfolgt die Kontrolle diverser Flags:<br>
	  * 1. EffektivAccess edit (16) und Objekt nicht gesperrt;<br>
	  * 2. GlobalObject ist <i>nicht</i> "NotDeleteFlag" gesetzt ?<br>
	  * 3. Bei "AdminDeleteOnly" ist Admin aktiviert ?<br>
	  * 4. GlobalObject ist !"NotRemoveItemFlag" gegeben ?<br>
	  * 5. Bei "AdminRemoveItemOnly" ist Admin aktiviert ?<br>
	  *    => TRUE = Loeschvorgang erfolgen
	  * @param globalObject
	  * @return TRUE - GlobalObject freigegeben, ist valider Kandidat<br>
	  *         FALSE - GlobalObject darf <u>nicht</u> geloescht werden (auch bei einer Exception)
	  */
	 public boolean checkObjectDeleteAccess(GlobalObjectClientBean globalObject){
		try {
			LockUtils lu=new LockUtils();
			// The checks run in this order, and the first one that fails returns false. The edit
			// right and the lock are checked before any flag.
			if(!globalObject.checkEffectiveAccess(16) || lu.checkIsLocked(globalObject)) {
				return false;
			}
			if((globalObject.getSystemFlags()&GlobalObjectClientBean.SYSTEMFLAG_NOTDELETE)!=0){
				return false;
			}
			// Admin-only flags pass only with admin enabled. An object with ADMINDELETEONLY set
			// and admin on still fails if NOTREMOVEITEM is set.
			if((globalObject.getSystemFlags()&GlobalObjectClientBean.SYSTEMFLAG_ADMINDELETEONLY)!=0
					&& !globalObject.getSessionController().isAdminEnabled()){
				return false;
			}
			if((globalObject.getSystemFlags()&GlobalObjectClientBean.SYSTEMFLAG_NOTREMOVEITEM)!=0){
				return false;
			}
			if((globalObject.getSystemFlags()&GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY)!=0
					&& !globalObject.getSessionController().isAdminEnabled()){
				return false;
			}
			return true;
		}catch(Exception e) {
			return false;
		}
	 }
	 
	/**
	 * Methode entfernt aus der Session alle Attribute, deren Name mit "ClipBoard__" beginnt.
	 * @param request HttpServletRequest kommt als Parameter von außen
	 * @throws Exception
	 */
	public void emptyClipBoard(HttpServletRequest request)throws Exception{
		
		// Names are collected first and removed afterwards, so the session is not changed while
		// its attribute enumeration is being walked.
		Enumeration attributeNames=WebHelper.getSession(request).getAttributeNames();
		ArrayList attrNames=new ArrayList();
		
		// Enumeration durchgehen und Namen mit ClipBoard in ArrayList schreiben
		while(attributeNames.hasMoreElements()){
			String cbName=attributeNames.nextElement().toString();
			// Only prefixed attributes are removed; other session attributes stay.
			if(cbName!=null && cbName.startsWith("ClipBoard__")){
				attrNames.add(cbName);
			}
		}
		// Dann bitte Attributen entfernen.
		int len=attrNames.size();
		for(int i=0;i<len;i++){
			WebHelper.getSession(request).removeAttribute(attrNames.get(i).toString());
		}
	}
	
}
