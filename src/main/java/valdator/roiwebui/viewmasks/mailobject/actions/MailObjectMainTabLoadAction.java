/*
 * Loads the main tab of a mail view by filling the form with the mail's header fields and a body
 * that can be displayed. It takes the first id from the form's comma-separated id list, fetches
 * that mail through the session controller, then writes the subject, date, sender and recipient
 * lists as form attributes. The body comes from the mail's best body part. Plain text is escaped
 * and its line breaks become br tags, HTML is cleaned with jsoup, and inline cid references are
 * rewritten to file URLs. A parameter of the first tab decides whether the result goes into the
 * form or into the HTTP session.
 */
package valdator.roiwebui.viewmasks.mailobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.beans.TabInfoBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.io.InputStream;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

public class MailObjectMainTabLoadAction implements ViewMaskLoadActionInterface
{
    /**
     * Always returns null, so the page reads its data only from the attributes set on the form
     * and, in one branch, from the session. Nothing is set when the form holds no ids.
     */
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        
        if (actionForm.getObjectIds() != null)
        {
            // Only the first token is used, so for ids "17,18" mail 17 is shown.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();
            MailObjectClientBean mail = (MailObjectClientBean)sessionController.getGlobalObjectById(new Long(objectId));            
            
            WebResourcesProperties.getInstance();
            WebContext webContext = WebContext.getInstance(request);
            WebHelper webHelper = new WebHelper();
            String subject = webHelper.getObjectDisplayName(webContext, mail);
            actionForm.setAttribute("subject", subject);
            
            actionForm.setAttribute("mailDate", mail.getCreateDate());
            
            String[] fromAddresses = mail.getFromAddress();
            // Only the first sender is shown. With no sender, the dash placeholder stays.
            String fromAddress = "-";
            if (fromAddresses != null && fromAddresses.length > 0)
            {
                fromAddress = fromAddresses[0];
            }
            actionForm.setAttribute("fromAddress", fromAddress);
            
            // Recipients are joined with "; ", so ["a@x", "b@y"] becomes "a@x; b@y". An empty list
            // shows "-", while cc and bcc below fall back to an empty string.
            String toAddress = "-";
            if (mail.getToAddress() != null && mail.getToAddress().length > 0)
            {
                toAddress = mail.getToAddress()[0];
                int len = mail.getToAddress().length;
                for(int i=1; i<len; i++)
                {
                    toAddress = toAddress + "; " + mail.getToAddress()[i];
                }
            }
            actionForm.setAttribute("toAddress", toAddress);
            
            String ccAddress = "";
            if (mail.getCcAddress() != null && mail.getCcAddress().length > 0)
            {
                ccAddress = mail.getCcAddress()[0];
                
                int len = mail.getCcAddress().length;
                for(int i=1; i<len; i++)
                {
                    ccAddress = ccAddress + "; " + mail.getCcAddress()[i];
                }
            }
            actionForm.setAttribute("ccAddress", ccAddress);
            
            String bccAddress = "";
            if (mail.getBccAddress() != null && mail.getBccAddress().length > 0)
            {
                bccAddress = mail.getBccAddress()[0];
                
                int len = mail.getBccAddress().length;
                for(int i=1; i<len; i++)
                {
                    bccAddress = bccAddress + "; " + mail.getBccAddress()[i];
                }
            }
            actionForm.setAttribute("bccAddress", bccAddress);
            
            MailDocumentObjectClientBean mailBody = (MailDocumentObjectClientBean)mail.getBestBodyPart();
            StringUtils su = new StringUtils();
            String text = "";

            // The stream is read fully into text and then closed. With no body part or no stream,
            // the text stays empty.
            if (mailBody != null)
            {
                InputStream contentStream = mailBody.getContentStream();
                if (contentStream != null)
                {
                    text = su.streamToString(contentStream);
                    contentStream.close();
                }
            }
            
            if (mailBody != null)
            {
                System.err.println(mailBody.getFormat().getMimeType());
                // Any type other than text/html is treated as plain text. The angle brackets are
                // escaped before newlines become br tags, so the inserted tags are not escaped
                // themselves.
                if(!mailBody.getFormat().getMimeType().equalsIgnoreCase("text/html"))
                {
                    text = su.strReplace(text, "<", "&lt;");
                    text = su.strReplace(text, ">", "&gt;");
                    text = su.strReplace(text, "\n", "<br>");
                }
                else
                {
                    // the sender's markup keeps its formatting, links and (inline) images, but no
                    // script, event handler, frame or form
                    text = Jsoup.clean(text, "", Safelist.relaxed().addProtocols("img", "src", "cid"),
                            new Document.OutputSettings().prettyPrint(false));
                }

                // rewrite inline "cid:" references to file URLs
                StringUtils stringUtils = new StringUtils();
                int pos = 1;
                while(true)
                {
                    // Each pass looks for a value after "cid:" bounded by a quote, and the loop
                    // ends once none is found. A found "abc" turns every "cid:abc" into
                    // "/roiwebui/files/abc/image", so that reference no longer starts with cid:.
                    String s = stringUtils.getStringFrommTrenner(text, "cid:", "\"", 1);
                    if(s == null)
                        break;
                    String replacer = "/roiwebui/files/"+s+"/image";
                    text = stringUtils.strReplace(text,"cid:"+s,replacer);
                }
            }
            
            String storeContentInto = null;
            // The storage choice is read from the first tab's parameter bean under the name
            // StoreContetInto.
            if (((TabInfoBean)actionForm.getTabs().get(0)).getParameterBean() != null)
            {
                storeContentInto = ((TabInfoBean)actionForm.getTabs().get(0)).getParameterBean().getParameter("StoreContetInto").toString();
            }
            
            // Only the exact value ActionForm puts the body into the form. Any other value, or no
            // parameter bean, stores it in the session.
            if (storeContentInto != null && storeContentInto.equals("ActionForm"))
            {
                actionForm.setAttribute("text", text);
            }
            else
            {
                // The session key joins the session id and the mail id, so session "S1" and mail
                // 42 give "content_S1_42". The form then holds only this key.
                String contentName = "content_" + sessionController.getSessionId() + "_"+mail.getId();
                actionForm.setAttribute("text", contentName);
                WebHelper.getSession(request).setAttribute(contentName, text);
            }
        }
        return null;
    }
}
