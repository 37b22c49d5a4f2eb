/*
 * Struts action that builds the portal menu for the logged-in user. It reads the menu folder for
 * the mandator named by the locale variant, falling back to the default mandator, and appends the
 * user's bookmark folder items. Next it restores the last chosen menu id from the user profile
 * when the form has none. Each main entry becomes a PortalMenuMainEntryBean holding its
 * sub-entries, and it is kept only if the user holds its access identifier. The resulting list and
 * selection are stored on the form, and control forwards to the menu view.
 */
package valdator.roiwebui.portal.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SortSpecification;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.ejb.client.beans.MenuEntryClientBean;
import valdator.roiwebui.ejb.client.beans.MenuEntryMainClientBean;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ParameterControllerConfigurator;
import valdator.roiwebui.portal.actionforms.PortalMenuActionForm;
import valdator.roiwebui.portal.common.PortalMenuEntryBean;
import valdator.roiwebui.portal.common.PortalMenuHelper;
import valdator.roiwebui.portal.common.PortalMenuMainEntryBean;
import valdator.webcomponents.common.WebContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMenuLoadAction extends Action {
    
    
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        
        try {
            
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {

            	
            	PortalMenuActionForm actionForm = (PortalMenuActionForm)form;
            	// Clears the flag and the selection so the loop below can set the first visible
            	// entry as the default selection.
            	actionForm.setMenuHasBeenUpdated(false);
            	
            	actionForm.setActualMainMenuEntry(null);
                
                SessionController sessionController = login.getSessionController();

                
                // get the list of menus from the folder /valdator/roi/webui/Portal/PortalMenu
                // first try to get the menu based on mandator ident, if this fails:
                // take the default mandator.
                FolderObjectClientBean folder = null;
                
            	try {
                	// The mandator ident is taken from the locale variant. If it is empty, no
                	// mandator-specific lookup is attempted.
                	String mandatorIdent = WebContext.getInstance(request).getLocale().getVariant();

                	if(mandatorIdent != null && mandatorIdent.length() > 0) {
                        folder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/webui/Portal/PortalMenu/" + mandatorIdent);
                	}
            	}catch (Exception e) {
            		// Any lookup failure is treated like a missing folder so the default mandator
            		// is used.
            		folder = null;
				}
				if (folder == null) {
					folder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/webui/Portal/PortalMenu/DefaultMandator");
				}
                
                // Main entries are sorted ascending by SORTORDER. The same specification is reused
                // for the bookmark folder.
                SortSpecification sortSpec = new SortSpecification(
                		new String[] {MenuEntryMainClientBean.CLASS_NAME},
            			new String[] {"SORTORDER"},
						new int[] {SortSpecification.SORTORDER_ASCENDING});
                
       			// The sort must be set before getItems so the items come back in menu order.
       			folder.setSortSpecification(sortSpec);
       			
                GlobalObjectClientBean[] mainMenus = folder.getItems();
                
                ParameterControllerConfigurator configurator = new ParameterControllerConfigurator(request);
            	ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper.getInstance(request);
                
                // The menu should also list the /Home/user/MyAdmin/MyBookmarks folders
            	FolderObjectClientBean bookmarkFolder = null;
            	
            	try {
	                // Looks up the bookmark folder under the login user's name. Failures leave it
	                // null, and no bookmarks are merged.
	                bookmarkFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Home/" + sessionController.getLoginUser().getName() + "/MyAdmin/MyBookmarks");
            	} catch (Exception e) {
            		bookmarkFolder = null;
				}

                if (bookmarkFolder != null) {
        			bookmarkFolder.setSortSpecification(sortSpec);
        			GlobalObjectClientBean[] bookmarkItems = bookmarkFolder.getItems();
        			if(bookmarkItems != null) {
        				int len = bookmarkItems.length;
        				int len1 = mainMenus.length;
        				// Bookmarks go after the main menus. With 3 main menus and 2 bookmarks,
        				// the new array has 5 slots, and the bookmarks sit at indexes 3 and 4.
        				GlobalObjectClientBean[] newMainMenus = new GlobalObjectClientBean[len+len1];
        				for(int i=0; i<len1; i++) {
        					newMainMenus[i] = mainMenus[i];
        				}
        				for(int i=0; i<len; i++) {
        					newMainMenus[i+len1] = bookmarkItems[i];
        				}
        				mainMenus = newMainMenus;
        			}
                }
                
                // An id of 0 means nothing is selected yet, so the id stored by the switch action
                // in the LastPortalMenu profile is tried.
                if(actionForm.getActualMenuId() == 0) {
                	AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser().getApplicationUserProfile("webui", "valdator.roiwebui.LastPortalMenu");
                	
                	if(aupocb != null) {
                		try {
                			// If the profile value is not a number, the stack trace is printed and
                			// the id stays 0.
                			long actualMenuId =  (new Long(aupocb.getAppValue())).longValue();
                			actionForm.setActualMenuId(actualMenuId);
                		}
                		catch(Exception e) {
                			e.printStackTrace(System.err);
                		}
                	}
                }
                
                int len = mainMenus.length;
            	java.util.ArrayList alMain = new java.util.ArrayList();
            	boolean menuIsActive = false;
            	for(int i=0; i<len; i++) {
            		// Only PortalMenuEntryMainClientBean items become main entries. Any other
            		// item, including a bookmark of another type, is skipped.
            		if(mainMenus[i] instanceof PortalMenuEntryMainClientBean) {
            			PortalMenuMainEntryBean mebMain = new PortalMenuMainEntryBean();
            			

        				
            			MenuEntryMainClientBean mainEntry = (MenuEntryMainClientBean)mainMenus[i];
            			
            			// Marks that the remembered id still exists, even when the entry later
            			// turns out to be hidden from this user.
            			if(actionForm.getActualMenuId() == mainEntry.getId().longValue()) {
            				menuIsActive = true;
            			}
            			
            			mebMain.setId(mainMenus[i].getId());
            			mebMain.setMenuTextKey(mainEntry.getTextKey());

            			ParameterControlBean mainParameterBean = configurator.getParameterControlBean(mainEntry.getParameterIdentifier());
	            		// When no parameter bean is found, the empty string, not null, is the
	            		// identifier checked below.
	            		String accessIdentifier = "";
            			if(mainParameterBean != null) {
	                		accessIdentifier = mainParameterBean.getParameterAccessIdentifier();
	                		mebMain.setParameterAccessIdentifier(accessIdentifier);
            			}

            			// A null identifier means no restriction. Otherwise the helper must report
            			// that the user holds it.
            			if(accessIdentifier == null || accessIdentHelper.getHasIdentifier(accessIdentifier)) {
	            			if(actionForm.getActualMainMenuEntry() == null) {
	            				// The first visible main entry becomes the default selection.
	            				actionForm.setActualMainMenuEntry(mebMain);
	            			}
	            			
	            			alMain.add(mebMain);
            			}
            			
            			// Sub-entries are built even for a main entry the user cannot see. That
            			// entry is simply not in alMain.
            			java.util.ArrayList alSub = new java.util.ArrayList();
                	
            			SortSpecification sortSpecSub = new SortSpecification(
                				new String[] {MenuEntryClientBean.CLASS_NAME},
                				new String[] {"SORTORDER"},
                				new int[] {SortSpecification.SORTORDER_ASCENDING});
 
                        mainEntry.setSortSpecification(sortSpecSub);
                		
                    	GlobalObjectClientBean[] subMenus = mainEntry.getItems();
            			if(subMenus != null) {
            				int lenj = subMenus.length;
            				for(int j=0; j<lenj; j++) {
            					
                				PortalMenuEntryBean mebSub = new PortalMenuEntryBean();
                				
                				MenuEntryClientBean subEntry = (MenuEntryClientBean)subMenus[j];
                				mebSub.setId(subEntry.getId());
                    			mebSub.setMenuTextKey(subEntry.getTextKey());
                    			
                    			String parameterIdentifier = subEntry.getParameterIdentifier();
                    			// A missing identifier becomes "undefined" so that the lookups
                    			// below always get a non-null key.
                    			if(parameterIdentifier == null) {
                    				parameterIdentifier = "undefined";
                    			}
                    			mebSub.setParameterIdentifier(parameterIdentifier);
                    			
                    			
                    			ParameterControlBean parameterBean = null;

                    			parameterBean = configurator.getParameterControlBean(parameterIdentifier);

                    			// When the configurator has no bean, or the bean is marked custom,
                    			// the helper loads it from the sub-entry. A result that is not
                    			// null is then marked custom.
                    			if (parameterBean == null || parameterBean.getIsCustom()) {
                    				// Custom menu parameters are loaded through the menu helper
                        			PortalMenuHelper pmh = new PortalMenuHelper();
                    				
                    				parameterBean = pmh.loadCustomParameters(parameterIdentifier, subEntry, configurator);
                    				if(parameterBean != null) {
                    					parameterBean.setIsCustom(true);
                    				}
                    			}
                    			
	                    		// Reset for each sub-entry so that the main entry's identifier
	                    		// does not carry over.
	                    		accessIdentifier = "";
                    			if(parameterBean != null) {
                    				mebSub.setImageName((String)parameterBean.getParameters().get("IconImage"));
                    				
	                        		accessIdentifier = parameterBean.getParameterAccessIdentifier();
	                        		mebSub.setParameterAccessIdentifier(accessIdentifier);
                    			}
                    			else {
                    				// Sub-entries without a parameter bean get the folder icon and
                    				// keep the empty access identifier.
                    				mebSub.setImageName("folder_small.gif");
                    			}
                    			
                    			if(accessIdentifier == null || accessIdentHelper.getHasIdentifier(accessIdentifier)) {
                        			alSub.add(mebSub);
	                    		}
                			}
            			}

            			mebMain.setSubMenuEntries(alSub);
            		}
            	}
            	
            	// If the menu has not been found, reset the actual menu id
            	if(!menuIsActive) {
            		// A remembered id that no longer exists is cleared, so the first visible entry
            		// stays selected.
            		actionForm.setActualMenuId(0);
            	}

            	actionForm.setMainMenuList(alMain);
            	
            	// Reselects the remembered entry. If that entry was hidden, it is not in alMain,
            	// and the first visible entry stays selected.
            	if(actionForm.getActualMenuId() != 0) {
            		actionForm.setNewActualMenuEntry(actionForm.getActualMenuId());
            	}
            	
                actionForward = mapping.findForward("showPortalMenu");;
            }

            return actionForward;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }
}
