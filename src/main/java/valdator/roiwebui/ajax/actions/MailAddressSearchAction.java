/*
 * Serves address suggestions for a mail recipient field in which addresses are separated by
 * semicolons. getXmlContent completes only the text after the last semicolon, and only when that
 * text has at least three characters. Rapid typing is debounced: each call bumps a per-session
 * counter under the shared syncObject lock, waits 500 ms, and runs the lookup only if no later
 * call changed the counter meanwhile. Matching addresses from MailSearchUtils become XML items
 * whose value is the whole field with the chosen address appended. The list holds at most sixteen
 * addresses plus an ellipsis item.
 */
package valdator.roiwebui.ajax.actions;

import valdator.commons.utils.WaitThread;
import valdator.roi.ejb.common.MailSearchBean;
import valdator.roi.ejb.common.MailSearchUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ajax.actionforms.MailAddressSearchActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.ajaxtags.helpers.AjaxXmlBuilder;
import org.ajaxtags.servlets.BaseAjaxAction;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailAddressSearchAction extends BaseAjaxAction
{
    /**
     * One lock shared by every session and request of this class. It makes the
     * read-increment-write of the session counter atomic, and it makes the later comparison see a
     * complete update.
     */
    static public Object syncObject = new Object();

    @Override
    public String getXmlContent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        try
        {
            @SuppressWarnings("unused")
            ActionForward af = null;
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            if ((af = login.checkSessionTimeOut(mapping)) != null) 
            {
                return null;
            }
            SessionController sessionController = login.getSessionController();
            
            MailAddressSearchActionForm actionForm = (MailAddressSearchActionForm) form;
            String field = actionForm.getField();
            
            String mailAddress = field;
            String restAddress = "";
            String semi = "";
            if (mailAddress.indexOf(";") != -1)
            {
                mailAddress = mailAddress.substring(mailAddress.lastIndexOf(";") + 1).trim();
                restAddress = field.substring(0, field.lastIndexOf(";"));
                semi = "; ";
            }
            System.err.println("mailAddress: " + mailAddress);
            System.err.println("restAddress: " + restAddress);
            
            
            AjaxXmlBuilder builder = new AjaxXmlBuilder();
            // Text of fewer than three characters returns an empty XML list without searching.
            if (mailAddress.length() > 2)
            {
                // Only the most recent request of this session (counter unchanged after the wait) runs the lookup
                HttpSession session = WebHelper.getSession(request);
                long masC = 0;
                synchronized (syncObject)
                {
                    // The counter is stored as a string. The first call of a session finds none
                    // and stores "0"; each later call stores the previous value plus one, e.g.
                    // "1", then "2".
                    String s = (String) session.getAttribute("MailAddressSearchCounter");
                    if (s != null)
                    {
                        masC = Long.parseLong(s);
                        masC++;
                        session.removeAttribute("MailAddressSearchCounter");
                    }
                    session.setAttribute("MailAddressSearchCounter", "" + masC);
                    System.err.println("masC: " + masC);
                }
                // While this thread sleeps 500 ms, a newer request from the same session can raise
                // the counter.
                WaitThread wt = new WaitThread(500L);
                wt.doWait();
                System.err.println("end wait");
                long masCNew;
                boolean doGet = false;
                synchronized (syncObject)
                {
                    String s = (String) session.getAttribute("MailAddressSearchCounter");
                    if (s != null)
                    {
                        masCNew = Long.parseLong(s);
                        System.err.println("masC == mascNew ? " + masC + " == " + masCNew);
                        // An unchanged counter means this is still the latest request, e.g. this
                        // call stored 4 and still finds 4. If a newer call has stored 5, this one
                        // skips the lookup.
                        if (masCNew == masC)
                        {
                            doGet = true;
                        }
                    }
                }
                if (doGet)
                {
                    System.err.println("making request: " + mailAddress);
                    
                    MailSearchUtils msu = new MailSearchUtils(sessionController);
                    ArrayList sArr = msu.getMailAddresse(mailAddress);
                    if (sArr != null && sArr.size() > 0)
                    {
                        int len = sArr.size();
                        for (int i = 0; i < len; i++)
                        {
                            MailSearchBean msb = (MailSearchBean) sArr.get(i);
                            String completeAddress = msb.getCompleteAddress();
                            // Addresses whose text starts with a quote followed by TextKey:<key>:
                            // carry a resource key; group 1 captures that key, made of letters,
                            // digits and dots.
                            Pattern pattern = Pattern.compile("^\"TextKey:([a-zA-Z0-9.]+):.*");
                            Matcher matcher = pattern.matcher(completeAddress);
                            if (matcher.matches())
                            {
                                String textKey = matcher.group(1);
                                WebResourcesProperties wrp = WebResourcesProperties.getInstance();
                                WebContext wc = WebContext.getInstance(request);
                                // The TextKey:<key>: marker is replaced by the message looked up
                                // for the request's locale, and the rest of the address text is
                                // kept.
                                completeAddress = completeAddress.replaceAll("TextKey:" + textKey + ":", wrp.getMessage(wc.getLocale(), textKey));
                            }
                            String text = completeAddress;
                            // The value is what the field becomes when this item is picked: the
                            // earlier recipients, the separator, this address and a trailing "; "
                            // ready for the next entry.
                            String val = restAddress + semi + completeAddress + "; ";
                            builder.addItem(StringEscapeUtils.escapeXml(text), StringEscapeUtils.escapeXml(val));
                            // At index 15 the sixteenth address has just been added. If more
                            // remain, an "..." item is added whose value keeps only the earlier
                            // recipients (or ";" when there are none), and the list is returned at
                            // once.
                            if (i == 15 && len > i + 1)
                            {
                                val = restAddress + semi;
                                if (val.length() == 0)
                                {
                                    val = ";";
                                }
                                builder.addItem(StringEscapeUtils.escapeXml("..."), StringEscapeUtils.escapeXml(val));
                                return builder.toString();
                            }
                        }
                        return builder.toString();
                    }
                    else
                    {
                        WebResourcesProperties wrp = WebResourcesProperties.getInstance();
                        WebContext webContext = WebContext.getInstance(request);
                        // When nothing matches, a single localized not-found item is returned. Its
                        // value rebuilds the field from the earlier recipients and the trimmed
                        // search text, so picking it leaves the entry essentially unchanged.
                        String text = wrp.getMessage(webContext.getLocale(), "valdator.roiwebui.ajax.mailsearch.NoAddressesFound");
                        String val = restAddress + semi + mailAddress;
                        if (val.length() == 0)
                        {
                            val = "";
                        }
                        builder.addItem(StringEscapeUtils.escapeXml(text), StringEscapeUtils.escapeXml(val));
                    }
                }
                else
                {
                    // A superseded request adds nothing and falls through to return an empty list.
                    System.err.println("aborting request: " + mailAddress);
                }
            }
            return builder.toString();
        }
        catch (Exception exc)
        {
            // Exceptions are printed to standard error, and the client receives null.
            exc.printStackTrace(System.err);
        }
        return null;
    }
}
