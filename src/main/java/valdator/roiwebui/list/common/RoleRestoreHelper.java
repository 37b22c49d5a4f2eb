/*
 * Copies the checkbox selections kept in a role list form back onto the access-control entry
 * beans, only for the rows shown on the current page. Each of the five form arrays holds the
 * item-list indexes of checked boxes. The page rows are cleared first, and then each index that
 * falls on the page sets its flag. Rows on other pages keep their earlier values.
 */
package valdator.roiwebui.list.common;

import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;

import java.util.ArrayList;

public class RoleRestoreHelper {


    // restores checkbox-values from the form to the entries of the item list
    // used for restoring/saving filled-in form
    public void restoreValues(DefaultRoleListHolderActionForm actionForm,ArrayList itemList){

    	// Each array may be null, which counts as no box of that kind checked.
    	int[] revoked = actionForm.getRevoked();
        int[] pbRead = actionForm.getPbRead();
        int[] pbWrite = actionForm.getPbWrite();
        int[] pbProtected = actionForm.getPbProtected();
        int[] pbAll = actionForm.getPbAll();
        
        
        if(itemList != null){

            // Subtracting one turns the display start position into a list index, and the end
            // position is the exclusive bound. For example, a page showing entries 11 to 20 gives
            // start 10 and end 20.
            int start = actionForm.getStoredListActionForm().getNavigationBean().getDisplayStartPosition() - 1;
            int end = actionForm.getStoredListActionForm().getNavigationBean().getEndPosition();

          // unmark all entries on the current page
        	for(int i=start;i<end;i++){
        		((AccessControlEntryObjectEntryBean)itemList.get(i)).setRevoked(false);
            	((AccessControlEntryObjectEntryBean)itemList.get(i)).setPbRead(false);
            	((AccessControlEntryObjectEntryBean)itemList.get(i)).setPbWrite(false);
            	((AccessControlEntryObjectEntryBean)itemList.get(i)).setPbProtected(false);
            	((AccessControlEntryObjectEntryBean)itemList.get(i)).setPbAll(false);
        	}       

            // The page rows were all cleared above, so a row missing from an array ends up false;
            // len is reused for each array in turn.
            int len = 0;
            if(revoked != null){
                len = revoked.length;
                for(int i=0;i<len;i++){
                	// Each index from the form is checked before use, so an index off the current
                	// page or past the end of the list is skipped rather than raising an
                	// exception.
                	if(isOnPage(revoked[i],start,end,itemList)){
                		((AccessControlEntryObjectEntryBean)itemList.get(revoked[i])).setRevoked(true);
                	}
                }
            }            
            if(pbRead != null){
                len = pbRead.length;
                for(int i=0;i<len;i++){
                	if(isOnPage(pbRead[i],start,end,itemList)){
                		((AccessControlEntryObjectEntryBean)itemList.get(pbRead[i])).setPbRead(true);
                	}
                }
            }
            if(pbWrite != null){
                len = pbWrite.length;
                for(int i=0;i<len;i++){
                	if(isOnPage(pbWrite[i],start,end,itemList)){
                		((AccessControlEntryObjectEntryBean)itemList.get(pbWrite[i])).setPbWrite(true);
                	}
                }
            }
            if(pbProtected != null){
                len = pbProtected.length;
                for(int i=0;i<len;i++){
                	if(isOnPage(pbProtected[i],start,end,itemList)){
                		((AccessControlEntryObjectEntryBean)itemList.get(pbProtected[i])).setPbProtected(true);
                	}
                }
            }
            if(pbAll != null){
                len = pbAll.length;
                for(int i=0;i<len;i++){
                	if(isOnPage(pbAll[i],start,end,itemList)){
                		((AccessControlEntryObjectEntryBean)itemList.get(pbAll[i])).setPbAll(true);
                	}
                }
            }
          
        }
    }

    // checks that an index lies on the current page and within the item list
    private boolean isOnPage(int index, int start, int end, ArrayList itemList){
        // Both the page window and the list size bound the index. With start 10, end 20 and a list
        // of 15 items, index 12 passes, while 17, 25 and any negative value are rejected.
        return index >= start && index < end && index >= 0 && index < itemList.size();
    }
}
