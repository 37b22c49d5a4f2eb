/*
 * Mail documents use CustomFileObjectCallBack's behaviour unchanged, adding no hooks.
 */
package valdator.roi.ejb.callback;

public class MailDocumentObjectCallBack extends CustomFileObjectCallBack
{
}
