package valdator.roiwebui.clipboard.common;

import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.common.WebHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * <b>ClipBoardContainer</b>
 * <br> 
 * Ein ClipBoardContainer Objekt enthaelt beliebig viele ClipBoardItemBeans
 */
public class ClipBoardContainer {

	/**
	 * Items are kept in insertion order. A slot cleared by removeActualClipboardItem holds null
	 * but still counts in getClipBoardSize.
	 */
	private ArrayList clipBoardItems=new ArrayList();
	// Hilfsvariable um den iterator zu simulieren
	private int itemCounter=0;
	private int lastItemCounter=-1;
	
	/**
	 * Ladet aus einer Session unter dem Namen des ClipBoards das existierende ClipBoard (oder legt ein neues an)
	 * und setzt die Eigenschaften im ClipBoardContainer
	 * @param request
	 * @param clipBoardName Name des ClipBoards
	 * @return ClipBoardContainer
	 * @throws Exception
	 */
	public static ClipBoardContainer getInstance(HttpServletRequest request,String clipBoardName) throws Exception{
		System.err.println("ClipBoardContainer.getInstance");
		// There is one container per session attribute name. A missing one is created and stored,
		// so this never returns null.
		ClipBoardContainer cbc=(ClipBoardContainer)WebHelper.getSession(request).getAttribute(clipBoardName);
		if(cbc==null){
			System.err.println("got no Instance, make new");
			cbc=new ClipBoardContainer();
			WebHelper.getSession(request).setAttribute(clipBoardName,cbc);			
		}
		
		// ClipBoardContainer immer bis zum Ende des ArrayList durchlesen
		// daher Wert des Hilfszaehlers beim holen mitsetzen
		cbc.setItemCounter(cbc.getClipBoardSize());
		return cbc;
	}
	
	/**
	 * Methode die ClipBoardItems hinzufügt
	 * @param clipBoardItem
	 */
	public void addClipBoardItem(ClipBoardItemBean clipBoardItem){
		clipBoardItems.add(clipBoardItem);
	}
	
	public void clearClipBoardItems(){
		clipBoardItems.clear();
	}
	
	
	/**
	 * Methode holt das letzte ClipBoardItem und entfernt es.
	 * @return ClipBoardItemBean 
	 */
	public ClipBoardItemBean nextClipBoardItem(){
		// Takes from the end, so the newest item comes out first.
		int size=clipBoardItems.size();
		ClipBoardItemBean item=null;
		if(size>0){
			item=(ClipBoardItemBean)clipBoardItems.get(size-1);
			lastItemCounter=-1;
			clipBoardItems.remove(size-1);
		}
		return item;
	}
	
	/**
	 * Walks backwards without removing anything. After each call, itemCounter equals the index
	 * just returned. With three items, getInstance sets it to 3, and calls return indices 2, 1 and
	 * 0, then null with itemCounter -1.
	 */
	public ClipBoardItemBean nextClipBoardItemWithoutRemove(){
		ClipBoardItemBean item=null;
		// Beim Hilfszähler wird das letzte Element als item zurückgegeben
		if(itemCounter>0){
			item=(ClipBoardItemBean)clipBoardItems.get(itemCounter-1);
			lastItemCounter=itemCounter-1;
		}
		//Um einen Eintrag zurück
		itemCounter--;
		return item;
	}
	
	public int getItemCounter() {
		return itemCounter;
	}
	
	/**
	 * Nulls the slot at itemCounter, which is the item last returned above, so later indices stay
	 * valid. At -1 nothing is changed.
	 */
	public void removeActualClipboardItem(){
		if(itemCounter!=-1){
			//Betroffener Eintrag wird "null" gesetzt statt entfernt, damit die Indizes erhalten bleiben
			clipBoardItems.set(itemCounter,null);
		}
	}

	public void setItemCounter(int itemCounter) {
		this.itemCounter = itemCounter;
	}

	/**
	 * liefert die Anzahl aller ClipBoardItems die im Container vorhanden sind
	 * @return int ClipBoardItemAnzahl
	 */
	public int getClipBoardSize(){
		return clipBoardItems.size();
	}
}
