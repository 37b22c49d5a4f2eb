/*
 * Fills a mail row of an event-assistance list. The inherited fill sets the common icon and flags
 * and stores the entry bean; each fill step then reads that stored bean, takes the event's main
 * object as a mail and writes the symbol, name, addresses, date and attachment flag. The address
 * and attachment steps skip work when their attributes are already set, so a bean filled once
 * keeps those values. Each step catches its own failures and falls back to an empty or default
 * value, so one broken mail does not stop the row from being built.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class EventAssistanceListMailDisplayController extends EventAssistanceListDisplayController {

   public EventAssistanceListMailDisplayController() {
   }

   /* Methoden zum füllen des EntryBeans */
   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      // Must run first: it assigns listEntryBean through setEntryBean, and every fill step below
      // reads that field rather than the parameter.
      super.fillEntryBean(webContext, entryBean);
      fillSymbol();
      fillName();
      fillFromAddress();
      fillToAddress();
      fillDate();
      fillAttachment();
   }

   /**
    * Only a mail whose status equals "error" is changed. It gets the error variant of the small
    * icon, if one is configured, and a web action that opens it for editing in the drafts area.
    * Any failure, such as a main object that is not a mail, leaves the icon set by the superclass
    * untouched.
    */
   public synchronized void fillSymbol() {
      try {
         EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
         MailObjectClientBean mailObject =  (MailObjectClientBean) eventBean.getGlobalObject().getMainObject();
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         
         if ( (mailObject.getMailStatus()).equals("error") ) {
            String smallIcon = wrp.getSmallIcon(mailObject,"error".toUpperCase());
            if (smallIcon != null) {
               listEntryBean.setSymbol(smallIcon);
            }
            listEntryBean.setWebAction("parameter.maildraftsarea.Edit");
         }
         
      } catch (Exception e) {}
   }
   
   public synchronized void fillName() {
      try {
         EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
         GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
         MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
         String subject = "";
         WebResourcesProperties wrp = WebResourcesProperties.getInstance();
         // Starts from the localized no-subject text, which stays when the subject is null or
         // empty.
         subject = wrp.getText(listEntryBean.getWebContext().getLocale(), "VALDATOR.ROIWEBUI.MAILLIST.MAILENTRY.NoSubject");
         
         if (mailObject.getSubject()!= null ) {
            if ( !mailObject.getSubject().equals("") ) {
               subject = mailObject.getSubject();
            }
         }
         // Subjects over 50 characters are cut and marked, so a 60-character subject becomes its
         // first 50 characters plus "...", 53 in all. A failure anywhere above yields an empty
         // name.
         if (subject.length() > 50) {
            subject = (new StringBuffer().append(subject.substring(0, 50)).append("...")).toString();
         }
         listEntryBean.setName(subject);
      } catch (Exception e) {
         listEntryBean.setName("");
      }
   }
   
   public synchronized void fillFromAddress() {
      EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
      GlobalObjectClientBean globalObject = null;
      try {
         globalObject = eventBean.getGlobalObject().getMainObject();
      } catch (Exception e) {}
      
      EventAssistanceListEntryBean eventEntryBean = listEntryBean;
      // Recomputed only if either attribute is missing. The first sender is kept raw as
      // orgFromAddress and HTML-encoded as fromAddress. With no senders both become "-", and any
      // failure sets both to empty strings.
      if (eventEntryBean.getAttribute("fromAddress") == null || eventEntryBean.getAttribute("orgFromAddress") == null) {
         try {
            MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
            StringUtils stringUtils = new StringUtils();
            String[] fromAddresses = mailObject.getFromAddress();
            String fromAddress = "-";
            if (fromAddresses != null && fromAddresses.length > 0) {
               fromAddress = fromAddresses[0];
            }
            eventEntryBean.setAttribute("orgFromAddress", fromAddress);
            fromAddress = stringUtils.encodeHtml(fromAddress);
            eventEntryBean.setAttribute("fromAddress", fromAddress);
         } catch (Exception e) {
            eventEntryBean.setAttribute("fromAddress", "");
            eventEntryBean.setAttribute("orgFromAddress", "");
         }
      }
   }

   public synchronized void fillToAddress() {
      EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
      GlobalObjectClientBean globalObject = null;
      try {
         globalObject = eventBean.getGlobalObject().getMainObject();
      } catch (Exception e) {}
      
      EventAssistanceListEntryBean eventEntryBean = listEntryBean;
      if (eventEntryBean.getAttribute("toAddress") == null || eventEntryBean.getAttribute("orgToAddress") == null) {
         try {
            MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
            String toAddress = "";
            StringUtils stringUtils = new StringUtils();

            // Takes the first To address, else the first Cc, else the first Bcc, skipping a list
            // whose first entry is empty. If all three are skipped the attributes stay unset and
            // the lookup repeats on the next call. An empty array throws, and the catch sets both
            // attributes to empty strings.
            if (mailObject.getToAddress() != null && !mailObject.getToAddress()[0].equals("")) {
               toAddress = stringUtils.encodeHtml(mailObject.getToAddress()[0]);
               eventEntryBean.setAttribute("toAddress", toAddress);
               eventEntryBean.setAttribute("orgToAddress", mailObject.getToAddress()[0]);
            } else if (mailObject.getCcAddress() != null && !mailObject.getCcAddress()[0].equals("")) {
               toAddress = stringUtils.encodeHtml(mailObject.getCcAddress()[0]);
               eventEntryBean.setAttribute("toAddress", toAddress);
               eventEntryBean.setAttribute("orgToAddress", mailObject.getCcAddress()[0]);
            } else if (mailObject.getBccAddress() != null && !mailObject.getBccAddress()[0].equals("")) {
               toAddress = stringUtils.encodeHtml(mailObject.getBccAddress()[0]);
               eventEntryBean.setAttribute("toAddress", toAddress);
               eventEntryBean.setAttribute("orgToAddress", mailObject.getBccAddress()[0]);
            }
         } catch (Exception e) {
            eventEntryBean.setAttribute("toAddress", "");
            eventEntryBean.setAttribute("orgToAddress", "");
         }
      }
   }

   public synchronized void fillDate() {
      try {
         EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
         GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
         // Uses the main object's creation date; on failure the date is cleared to null.
         java.util.Date createDate = globalObject.getCreateDate();
         listEntryBean.setDate(createDate);
      } catch (Exception e) {
         listEntryBean.setDate(null);
      }
   }

   public synchronized void fillAttachment() {
      EventAssistanceListEntryBean eventEntryBean = listEntryBean;
      // Cached as the string "true" or "false"; a failure stores "false".
      if (eventEntryBean.getAttribute("attachment") == null) {
         try {
            EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
            MailObjectClientBean mailObject =  (MailObjectClientBean) eventBean.getGlobalObject().getMainObject();
            eventEntryBean.setAttribute("attachment", (new Boolean(mailObject.hasAttachments())).toString());
         } catch (Exception e) {
            eventEntryBean.setAttribute("attachment", "false");
         }
      }
   }
}
