/*
 * Fills the attributes of the mail edit mask's main tab before it is shown. preLoadTabValues first
 * requires at least one sender address. It then takes one of two paths: with selected object ids,
 * the form's "action" attribute picks sendAsMail, edit, reply, replyAll or forward and fills
 * addresses, subject, body text and the fileListTemp attachment list. Without ids, a mailto-style
 * toAddress attribute is split into addresses and name=value pairs. preLoadTabValues stores
 * webContext and wrp in fields that generateNewBody reads for locale texts, so generateNewBody
 * works only after preLoadTabValues has set them. postLoadTabValues does nothing.
 */
package valdator.roiwebui.editmasks.mailobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.common.utils.MailUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.lucene.common.RoiHtml2Text;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.mailobject.beans.AttachmentEntryBean;
import valdator.roiwebui.editmasks.mailobject.common.MailObjectHelper;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailObjectMainTabLoadAction implements EditMaskLoadActionInterface {
   /**
    * Reassigned on each preLoadTabValues call and read by generateNewBody for the locale; the
    * instance therefore carries per-request state between these two methods.
    */
   WebContext webContext = null;

   /**
    * Set at the start of preLoadTabValues; supplies the locale texts for subject prefixes and the
    * quoted-message header.
    */
   WebResourcesProperties wrp = null;

   /**
    * Returns null so loading continues, or a message-box forward when no sender address exists or
    * when edit, reply, replyAll or forward finds no mail object among the ids.
    */
   public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {

      ActionForward actionForward = null;
      webContext = WebContext.getInstance(request);
      wrp = WebResourcesProperties.getInstance();
      WebHelper webHelper = new WebHelper();
      String mailAction = (String) actionForm.getAttribute("action");

      MailUtils mailUtils = new MailUtils(sessionController);
      ArrayList senderAddresseList = mailUtils.getAllSenderAddresses();

      // An empty sender list skips all filling and shows the NoSenderAddresses message instead.
      if (senderAddresseList.size() > 0) {
         actionForm.setAttribute("fromAddressList", senderAddresseList);

         // Null or "0" means nothing is selected, which sends control to the mailto-style branch
         // at the end.
         if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("0")) {
            ArrayList<GlobalObjectClientBean> objectList = new ArrayList<GlobalObjectClientBean>();
            ArrayList mailObjectList = new ArrayList();
            GlobalObjectClientBean go;
            // Ids are comma-separated, so "12,34" leads to two lookups; a token that new Long
            // cannot parse throws, and the exception leaves the method.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            int objLen = st.countTokens();
            for (int i = 0; i < objLen; i++) {
               go = sessionController.getGlobalObjectById(new Long(st.nextToken()));
               // The two checks are independent, so one object can land in both lists.
               if (go instanceof MailObjectClientBean)
                  mailObjectList.add(go);
               if (sessionController.isLegalMailAttachment(go))
                  objectList.add(go);
            }
            MailObjectClientBean mailObject = null;
            // Only the first mail object is used; later mail objects among the ids are ignored.
            if (mailObjectList != null && mailObjectList.size() > 0)
               mailObject = (MailObjectClientBean) mailObjectList.get(0);

            // sendAsMail turns every legal attachment into an entry with id and display name, then
            // clears objectIds on the form.
            if (mailAction.equals("sendAsMail")) {
               if (objectList != null && objectList.size() > 0) {
                  ArrayList attachmentList = new ArrayList();
                  AttachmentEntryBean attachmentEntry;
                  int len = objectList.size();
                  for (int i = 0; i < len; i++) {
                     attachmentEntry = new AttachmentEntryBean();
                     attachmentEntry.setObjectId(objectList.get(i).getId());
                     attachmentEntry.setName(webHelper.getObjectDisplayName(webContext, objectList.get(i)));
                     attachmentList.add(attachmentEntry);
                  }
                  actionForm.setAttribute("fileListTemp", attachmentList);
               }
               actionForm.setObjectIds(null);
            } else if (mailAction.equals("edit")) {
               if (mailObject == null) {
                  MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                  return msgBoxHelper.showActualFrameMsgBox("valdator.roiwebui.editmask.mailobject.NoMailObject");
               }
               // Edit copies the stored addresses joined by "; " and puts the body in unquoted,
               // with no Original Message header.
               actionForm.setAttribute("toAddress", generateStringFromArray(mailObject.getToAddress(), "; "));
               actionForm.setAttribute("ccAddress", generateStringFromArray(mailObject.getCcAddress(), "; "));
               actionForm.setAttribute("bccAddress", generateStringFromArray(mailObject.getBccAddress(), "; "));
               actionForm.setAttribute("subject", webHelper.getObjectDisplayName(webContext, mailObject));
               actionForm.setAttribute("text", generateNewBody(mailObject, false));
               GlobalObjectClientBean[] mailAttachments = mailObject.getMailAttachments();
               // Null attachment slots are skipped, and fileListTemp is set only when at least one
               // entry remains.
               if (mailAttachments != null) {
                  ArrayList attachmentList = new ArrayList();
                  int len = mailAttachments.length;
                  for (int i = 0; i < len; i++) {
                     if (mailAttachments[i] != null) {
                        AttachmentEntryBean attachmentEntry = new AttachmentEntryBean();
                        attachmentEntry.setObjectId(mailAttachments[i].getId());
                        attachmentEntry.setName(webHelper.getObjectDisplayName(webContext, mailAttachments[i]));
                        attachmentList.add(attachmentEntry);
                     }
                  }
                  if (attachmentList.size() > 0)
                     actionForm.setAttribute("fileListTemp", attachmentList);
               }
            } else if (mailAction.equals("reply")) {
               if (mailObject == null) {
                  MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                  return msgBoxHelper.showActualFrameMsgBox("valdator.roiwebui.editmask.mailobject.NoMailObject");
               }
               String replyToAddress = "";
               // Reply goes to the first Reply-To address, falling back to the first From address,
               // and is an empty string when both are missing.
               String[] replyToAddresses = mailObject.getReplayTo();
               if (replyToAddresses != null && replyToAddresses.length > 0)
                  replyToAddress = replyToAddresses[0];
               else {
                  String[] fromAddresses = mailObject.getFromAddress();
                  if (fromAddresses != null && fromAddresses.length > 0)
                     replyToAddress = fromAddresses[0];
               }
               actionForm.setAttribute("toAddress", replyToAddress);
               // The subject is the localized Reply text followed by the display name; an existing
               // prefix is not checked, so it is added again.
               actionForm.setAttribute("subject", new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.Reply")).append(webHelper.getObjectDisplayName(webContext, mailObject)).toString());
               actionForm.setAttribute("text", generateNewBody(mailObject, true));
            } else if (mailAction.equals("replyAll")) {
               if (mailObject == null) {
                  MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                  return msgBoxHelper.showActualFrameMsgBox("valdator.roiwebui.editmask.mailobject.NoMailObject");
               }

               // Get all addresses
               Hashtable addressHash = new Hashtable();

               String[] toAddresses = mailObject.getToAddress();
               String toAddress = "";
               if (toAddresses != null && toAddresses.length > 0) {
                  String sep = "";
                  int len = toAddresses.length;
                  for (int i = 0; i < len; i++) {
                     // The separator becomes "; " after the first entry, so {"a","b"} yields "a;
                     // b" with no leading separator.
                     toAddress = new StringBuffer().append(toAddress).append(sep).append(toAddresses[i]).toString();
                     sep = "; ";
                     addressHash.put(getMailAddress(toAddresses[i]), "");
                  }
               }

               String[] ccAddresses = mailObject.getCcAddress();
               String ccAddress = "";
               if (ccAddresses != null && ccAddresses.length > 0) {
                  String sep = "";
                  int len = ccAddresses.length;
                  for (int i = 0; i < len; i++) {
                     ccAddress = new StringBuffer().append(ccAddress).append(sep).append(ccAddresses[i]).toString();
                     sep = "; ";
                     addressHash.put(getMailAddress(ccAddresses[i]), "");
                  }
               }

               String replyToAddress = "";
               String[] replyToAddresses = mailObject.getReplayTo();
               if (replyToAddresses != null && replyToAddresses.length > 0)
               replyToAddress = replyToAddresses[0];
               else {
                  String[] fromAddresses = mailObject.getFromAddress();
                  if (fromAddresses != null && fromAddresses.length > 0)
                  replyToAddress = fromAddresses[0];
               }
               // Keys are compared case-sensitively: with To "Ann <a@x>" and reply target "a@x"
               // the key a@x matches and nothing is appended, but "A@x" would be appended.
               if (!addressHash.containsKey(getMailAddress(replyToAddress))) {
                  String sep = "";
                  // The separator is used only when To already holds text, so an empty To list
                  // yields just the reply target.
                  if (!toAddress.equals(""))
                     sep = "; ";
                  toAddress = new StringBuffer().append(toAddress).append(sep).append(replyToAddress).toString();
               }
               actionForm.setAttribute("toAddress", toAddress);
               actionForm.setAttribute("ccAddress", ccAddress);
               actionForm.setAttribute("subject", new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.Reply")).append(webHelper.getObjectDisplayName(webContext, mailObject)).toString());
               actionForm.setAttribute("text", generateNewBody(mailObject, true));
            } else if (mailAction.equals("forward")) {
               if (mailObject == null) {
                  MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                  return msgBoxHelper.showActualFrameMsgBox("valdator.roiwebui.editmask.mailobject.NoMailObject");
               }
               // Forward uses the localized Forward prefix and a quoted body, and attaches the
               // mail object itself as the only entry.
               actionForm.setAttribute("subject", new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.Forward")).append(webHelper.getObjectDisplayName(webContext, mailObject)).toString());
               actionForm.setAttribute("text", generateNewBody(mailObject, true));
               ArrayList attachments = new ArrayList();
               AttachmentEntryBean attachmentEntry = new AttachmentEntryBean();
               attachmentEntry.setObjectId(mailObject.getId());
               attachmentEntry.setName(webHelper.getObjectDisplayName(webContext, mailObject));
               attachments.add(attachmentEntry);
               actionForm.setAttribute("fileListTemp", attachments);
            }
         } else {
            // The toAddress attribute may hold text in the form "a@x,b@y?cc=c@z&subject=Hi".
            // Splitting on '?' and '&' makes the first token the address list. Commas outside
            // quotes become ';' before the helper builds the final string.
            String toAddress = (String) actionForm.getAttribute("toAddress");
            if (toAddress != null && toAddress.length() > 0) {
               MailObjectHelper moHelper = new MailObjectHelper();
               // StringTokenizer skips leading delimiters, so a value that starts with '?' makes
               // its first name=value pair the address token.
               StringTokenizer stt = new StringTokenizer(toAddress, "?&");
               toAddress = getNgOsMailAddressString(stt.nextToken());
               actionForm.setAttribute("toAddress", moHelper.generateToAddressesString(toAddress, sessionController));
               String oneToken;
               String[] nv;
               while (stt.hasMoreElements()) {
                  oneToken = stt.nextToken();
                  if (oneToken.indexOf("=") != -1) {
                     // The limit 2 keeps any further '=' inside the value; tokens without '=' are
                     // ignored.
                     nv = oneToken.split("=", 2);
                     // Names are trimmed and lower-cased; body maps to text, cc and bcc to
                     // ccAddress and bccAddress after the same address handling as To, and any
                     // other name such as subject is stored under its own lower-cased name.
                     String name = nv[0].trim().toLowerCase();
                     // The one-argument decode turns '+' into a space and %XX escapes into
                     // characters using the platform default encoding; a malformed escape throws.
                     String value = URLDecoder.decode(nv[1]);
                     if (name.equals("body"))
                        name = "text";
                     else if (name.equals("cc")) {
                        name = "ccAddress";
                        value = getNgOsMailAddressString(value);
                        value = moHelper.generateToAddressesString(value, sessionController);
                     } else if (name.equals("bcc")) {
                        name = "bccAddress";
                        value = getNgOsMailAddressString(value);
                        value = moHelper.generateToAddressesString(value, sessionController);
                     }
                     actionForm.setAttribute(name, value);
                  }
               }
            }
         }
      } else {
         MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
         return msgBoxHelper.showActualFrameMsgBox("valdator.roiwebui.editmask.mailobject.NoSenderAddresses");
      }
      return actionForward;
   }

   /**
    * Nothing is done after loading; null lets processing continue.
    */
   public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
      return null;
   }

   /**
    * Produces body text from the best body part: non-plain-text bodies are reduced to text, edit
    * gets it unchanged, and reply or forward get a header plus every line quoted.
    */
   private String generateNewBody(MailObjectClientBean mailObject, boolean replyOrForward) throws Exception {
      MailDocumentObjectClientBean mailBody = (MailDocumentObjectClientBean) mailObject.getBestBodyPart();
      StringUtils su = new StringUtils();
      String text = "";
      if (mailBody != null) {
         InputStream contentStream = mailBody.getContentStream();
         if (contentStream != null)
            text = su.streamToString(contentStream);
      }

      // A missing body part leaves text as "" and skips conversion; any MIME type other than
      // text/plain is handled as HTML.
      if (mailBody != null && !mailBody.getFormat().getMimeType().equalsIgnoreCase("text/plain")) {
         // cut the body-tags
         int beginIndex = text.toLowerCase().indexOf("<body");
         int endIndex = text.toLowerCase().indexOf("</body>");
         if (beginIndex != -1 && endIndex != -1) {
            text = text.substring(beginIndex, endIndex);
         }
         // remove line feeds
         text = su.strReplace(text,"\n","");
         // replace <br> tags with paragraphs
         Pattern p = Pattern.compile("<br\\s*/?>", Pattern.CASE_INSENSITIVE);
         Matcher m = p.matcher(text);
         text = m.replaceAll("%%return%%");
         // replace <p> tags with paragraphs
         p = Pattern.compile("<p[^>]*>", Pattern.CASE_INSENSITIVE);
         m = p.matcher(text);
         text = m.replaceAll("%%return%%");
         // replace </div> with paragraphs
         text = su.strReplaceIgnoreCase(text, "</div>", "%%return%%");
         // replace </tr> with paragraphs
         text = su.strReplaceIgnoreCase(text, "</tr>", "%%return%%");
         // parse the text
         RoiHtml2Text parser = new RoiHtml2Text();
         StringReader reader = new StringReader(text);
         parser.parse(reader);
         reader.close();
         text = parser.getText();
         // replace the return-tokens with carriage returns
         text = su.strReplace(text, "%%return%%", "\n");
      }

      // Edit stops here with the bare body; only reply and forward reach the quoted form.
      if (!replyOrForward)
         return text;

      WebHelper webHelper = new WebHelper();
      StringBuffer buffer = new StringBuffer();
      StringReader contentReader = new StringReader(text);
      BufferedReader br = new BufferedReader(contentReader);
      String contentLine;
      // Header order: two blank lines, the Original Message text, From (first address or empty),
      // To and Cc only when non-empty and joined by ", ", the create date's toString, then subject
      // and a dashed rule.
      buffer.append("\n\n");
      buffer.append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.OriginalMsg"));
      // From
      String[] fromAddresses = mailObject.getFromAddress();
      String fromAddress = "";
      if (fromAddresses != null && fromAddresses.length > 0)
         fromAddress = fromAddresses[0];
      buffer.append(new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.From")).append(" ").append(fromAddress).append("\n").toString());
      // To
      if (mailObject.getToAddress() != null && mailObject.getToAddress().length > 0)
         buffer.append(new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.To")).append(" ").append(generateStringFromArray(mailObject.getToAddress(), ", ")).append("\n").toString());
      // CC
      if (mailObject.getCcAddress() != null && mailObject.getCcAddress().length > 0)
         buffer.append(new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.Cc")).append(" ").append(generateStringFromArray(mailObject.getCcAddress(), ", ")).append("\n").toString());
      // Date
      buffer.append(new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.Date")).append(" ").append(mailObject.getCreateDate().toString()).append("\n").toString());
      // Subject
      buffer.append(new StringBuffer().append(wrp.getText(webContext.getLocale(), "valdator.roiwebui.editmask.mailobject.Subject")).append(" ").append(webHelper.getObjectDisplayName(webContext, mailObject)).append("\n").toString());
      buffer.append("---------------------------------------\n");
      // readLine splits on \n, \r or \r\n, so "Hi\nBye" yields "> Hi\n> Bye\n"; an empty body adds
      // no quoted lines.
      while ((contentLine = br.readLine()) != null) {
         buffer.append("> ");
         buffer.append(contentLine);
         buffer.append("\n");
      }
      return buffer.toString();
   }

   /**
    * Joins with the given separator: {"a","b"} with "; " gives "a; b", null gives "", and a null
    * element is appended as the text "null".
    */
   private String generateStringFromArray(String[] arr, String seperator) {
      String str = "";
      String sep = "";
      if (arr != null) {
         int len = arr.length;
         for (int i = 0; i < len; i++) {
            str = new StringBuffer().append(str).append(sep).append(arr[i]).toString();
            sep = seperator;
         }
      }
      return str;
   }

   /**
    * Without '<' the input is returned unchanged. Otherwise the part between "<" and ">" comes
    * from getStringFrommTrenner, with the whole input kept when that returns null, so "Ann <a@x>"
    * gives "a@x".
    */
   private String getMailAddress(String address) {
      String mailAddress = address;
      int firstIndex = address.indexOf('<');
      if (firstIndex != -1) {
         StringUtils su = new StringUtils();
         mailAddress = su.getStringFrommTrenner(address, "<", ">", 1);
         if (mailAddress == null)
            mailAddress = address;
      }
      return mailAddress;
   }

   /**
    * Commas outside double quotes become semicolons, and the quotes stay: "\"Doe, Jo\" <j@x>, a@y"
    * becomes "\"Doe, Jo\" <j@x>; a@y". Null or empty input yields "".
    */
   private String getNgOsMailAddressString(String addr) {
      String newAddr = "";
      if (addr != null && addr.length() > 0) {
         boolean inQuotes = false;
         int len = addr.length();
         char ch;
         for (int i = 0; i < len; i++) {
            ch = addr.charAt(i);
            // Each double quote flips the state, so an unmatched quote leaves all later commas
            // unchanged.
            if (ch == '"')
               inQuotes = !inQuotes;
            else if (ch == ',' && !inQuotes)
               ch = ';';
            newAddr = new StringBuffer().append(newAddr).append(ch).toString();
         }
      }
      return newAddr;
   }
}
