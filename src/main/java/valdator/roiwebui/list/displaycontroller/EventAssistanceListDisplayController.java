package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Fills list entries for event assistance items, where the entry's object is an
 * EventAssistanceBean wrapping the content object.
 */
public class EventAssistanceListDisplayController extends DefaultDisplayController {

   /**
    * Set only by setEntryBean, so it stays null until fillEntryBean has reached that call.
    */
   protected EventAssistanceListEntryBean listEntryBean = null;

   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      this.webContext = webContext;
      WebResourcesProperties wrp = WebResourcesProperties.getInstance();
      EventAssistanceBean eventBean = (EventAssistanceBean) entryBean.getObject();

      // if object implements the content interface set the hasUserRead flag of
      // the entry bean to the appropriate value for later use
      if (eventBean.getGlobalObject() instanceof ContentInterface) {
         ((EventAssistanceListEntryBean) entryBean).setHasUserRead(((ContentInterface) eventBean.getGlobalObject()).hasUserRead());
      }

      GlobalObjectClientBean globalObject = eventBean.getGlobalObject(); // content object
      GlobalObjectClientBean mainObject = globalObject.getMainObject(); // info object (same as the content object if object is not linked)

      // set icon of content object
      String smallIcon = wrp.getSmallIcon(globalObject);
      entryBean.setSymbol(smallIcon);

      // check if the roi object has more than one parent folder (used to display links)
      try {
         // Any failure while reading the parents is swallowed, leaving the entry unmarked as a
         // link rather than aborting the fill.
         if (mainObject.getParents().length > 1) {
            ((EventAssistanceListEntryBean) entryBean).setIsLink(true);
         }
      } catch (Exception e) {

      }

      // check if the roi object is related (used to display relations)
      RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
      // Either an attachments relation or an allocation relation is enough to mark the entry as
      // related.
      if (webUIHelper.hasRelation(mainObject, AttachmentsRelationObjectClientBean.CLASS_NAME) || webUIHelper.hasRelation(mainObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
         ((EventAssistanceListEntryBean) entryBean).setIsRelated(true);
      }
      // check if the roi object has attachments (used to display paperclip icon)
      ((EventAssistanceListEntryBean) entryBean).setHasAttachments(mainObject.hasAttachments());
      // check if the object is a 'file' object
      ((EventAssistanceListEntryBean) entryBean).setIsFile(globalObject.getSessionController().isFile(globalObject));
      
      // check if the object is a 'mail' object
      if (globalObject instanceof MailObjectClientBean) {
         ((EventAssistanceListEntryBean) entryBean).setIsMailObject(true);
      }

      // set last modifier
      ((EventAssistanceListEntryBean) entryBean).setLastModifier(webUIHelper.getFullNameFromLastModifier(webContext, globalObject));

      // set new entry bean
      setEntryBean(entryBean);
      // This must stay after setEntryBean, because listEntryBean is still null or points at a
      // previous entry before that call.
      if (globalObject.getSessionController().isDownloadDocument(globalObject)) {
         listEntryBean.setIsDocument(true);
      }
   }

   /**
    * The cast fails with a ClassCastException unless the bean is an EventAssistanceListEntryBean.
    */
   public void setEntryBean(ListEntryBean entryBean) {
      listEntryBean = (EventAssistanceListEntryBean) entryBean;
   }

}
