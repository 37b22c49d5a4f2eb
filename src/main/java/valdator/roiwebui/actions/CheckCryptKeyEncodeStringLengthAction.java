/*
 * Checks whether a string fits the maximum RSA encoding length. After the session check, it counts
 * the string's UTF-8 bytes and marks the form invalid when they exceed
 * RSAKeysUtils.getMaxEncodingLength(), then forwards to finishCheckCryptKeyEncodeStringLength.
 */
package valdator.roiwebui.actions;

import valdator.commons.rsakeys.RSAKeysUtils;
import valdator.roiwebui.actionforms.CheckCryptKeyEncodeStringLengthActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckCryptKeyEncodeStringLengthAction extends Action
{
  
  public CheckCryptKeyEncodeStringLengthAction(){
    super();
  }
  
  public ActionForward execute(ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
      ) throws IOException, ServletException
  {
    try
    {

      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      
      CheckCryptKeyEncodeStringLengthActionForm actionForm = (CheckCryptKeyEncodeStringLengthActionForm)form;

      if (actionForward == null)
      {
        // Bytes are counted, not characters: "äöü" is 3 characters but 6 UTF-8 bytes. A null
        // string throws, ending in the catch and a null return.
        byte pwBytes[] = actionForm.getEncodeStr().getBytes("UTF-8");
        // Only the too-long case sets the flag; otherwise the form's existing value stands, and a
        // byte count equal to the limit passes.
        if(pwBytes.length > RSAKeysUtils.getMaxEncodingLength()){
          actionForm.setIsValid(false);
        }
        actionForward = mapping.findForward("finishCheckCryptKeyEncodeStringLength");
      }
      
      return actionForward;
    }catch(Exception e){
        e.printStackTrace(System.err);
    }
    return null;
  }
}
