/*
 * Fills a mail filter row of a list: the inherited fill runs first, then the name and five text
 * columns are read from the filter object the entry bean holds. Each column is filled only while
 * its value is null. Its text is a localized lookup whose key is a fixed prefix followed by the
 * filter's raw value, so a new value needs a matching resource key. The name step catches its own
 * errors, but the other steps pass exceptions up, so a failure there ends fillEntryBean and leaves
 * the later columns unfilled.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.MailFilterEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class MailFilterListDisplayController extends DefaultDisplayController {

   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      super.fillEntryBean(webContext, entryBean);
      MailFilterObjectClientBean mailFilter = (MailFilterObjectClientBean) entryBean.getObject();
      
      // fill properties
      fillName();
      // The order matters on failure: an exception from fillAction stops the global, all-mails,
      // active and stop-filter steps from running.
      fillAction();
      fillGlobal();
      fillAllMails();
      fillActive();
      fillStopFilter();
   }
   
   /**
    * Fill the name of the mail filter
    */
   public synchronized void fillName() {
      // Recomputed on every call, unlike the columns below; any failure shows the literal text
      // "Error".
      MailFilterEntryBean mailFilterEntryBean = (MailFilterEntryBean) this.listEntryBean;
      try {
         MailFilterObjectClientBean mailFilter = (MailFilterObjectClientBean) this.listEntryBean.getObject();
         mailFilterEntryBean.setDisplayName(mailFilter.getName());
      } catch (Exception e) {
         mailFilterEntryBean.setDisplayName("Error");
      }
   }
   
   /**
    * Fill the action of the mail filter
    * @throws Exception 
    */
   public synchronized void fillAction() throws Exception{
      MailFilterEntryBean mailFilterEntryBean = (MailFilterEntryBean) this.listEntryBean;
      
      // Null marks the column as not yet filled. Once it is set, later calls keep the stored text
      // even if the filter changes.
      if(mailFilterEntryBean.getAction() == null){
         MailFilterObjectClientBean fObject = (MailFilterObjectClientBean) listEntryBean.getObject();
         
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         // The key is the action prefix plus the filter's action value, so a value that prints as
         // X is looked up under the prefix ending in "Action.X".
         String action = wrp.getText(listEntryBean.getWebContext().getLocale(), new StringBuffer().append("valdator.roiwebui.mailfilterlist.header.Action.").append(fObject.getAction()).toString());
         
         mailFilterEntryBean.setAction(action);
      }
   }
   
   /**
    * Fill the global value of the mail filter
    * @throws Exception 
    */
   public synchronized void fillGlobal() throws Exception{
      MailFilterEntryBean mailFilterEntryBean = (MailFilterEntryBean) this.listEntryBean;
      
      if(mailFilterEntryBean.getGlobal() == null){
         MailFilterObjectClientBean fObject = (MailFilterObjectClientBean) listEntryBean.getObject();
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         // The key is the header prefix followed directly by the global value, for example
         // "valdator.roiwebui.mailfilterlist.header.true" if the value prints as true.
         String global = wrp.getText(listEntryBean.getWebContext().getLocale(), new StringBuffer().append("valdator.roiwebui.mailfilterlist.header.").append(fObject.getGlobal()).toString());
         mailFilterEntryBean.setGlobal(global);
      }
   }
   
   /**
    * Fill the all mails value of the mail filter
    * @throws Exception 
    */
   public synchronized void fillAllMails() throws Exception{
      MailFilterEntryBean mailFilterEntryBean = (MailFilterEntryBean) this.listEntryBean;
      
      if(mailFilterEntryBean.getAllMails() == null){
         MailFilterObjectClientBean fObject = (MailFilterObjectClientBean) listEntryBean.getObject();
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         // Uses the filter's all-incoming value for the all-mails column. Global, all mails,
         // active and stop filter all use the same header prefix, so these four columns share one
         // set of resource keys per value.
         String allMails = wrp.getText(listEntryBean.getWebContext().getLocale(), new StringBuffer().append("valdator.roiwebui.mailfilterlist.header.").append(fObject.getAllIncoming()).toString());
         
         mailFilterEntryBean.setAllMails(allMails);
      }
   }
   
   /**
    * Fill the active property of the mail filter
    * @throws Exception 
    */
   public synchronized void fillActive() throws Exception{
      MailFilterEntryBean mailFilterEntryBean = (MailFilterEntryBean) listEntryBean;
      
      if(mailFilterEntryBean.getActive() == null){
         
         MailFilterObjectClientBean fObject = (MailFilterObjectClientBean) listEntryBean.getObject();
         
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         String active = wrp.getText(listEntryBean.getWebContext().getLocale(), new StringBuffer().append("valdator.roiwebui.mailfilterlist.header.").append(fObject.getActive()).toString());
         
         mailFilterEntryBean.setActive(active);
      }
   }
   
   
   /**
    * Fill the stop filter value of the mail filter
    * @throws Exception 
    */
   public synchronized void fillStopFilter() throws Exception{
      MailFilterEntryBean mailFilterEntryBean = (MailFilterEntryBean) listEntryBean;
      
      if(mailFilterEntryBean.getStopFilter() == null){
         
         MailFilterObjectClientBean fObject = (MailFilterObjectClientBean) listEntryBean.getObject();
         
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         String stopFilter = wrp.getText(listEntryBean.getWebContext().getLocale(), new StringBuffer().append("valdator.roiwebui.mailfilterlist.header.").append(fObject.getStopFilter()).toString());
         
         mailFilterEntryBean.setStopFilter(stopFilter);
      }
   }
}
