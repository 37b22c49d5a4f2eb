/*
 * Form bean holding a welcome message and a flag for whether one is present. The flag is not
 * derived from the text, so the two are set separately; they start as false and null.
 */
package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

public class WelcomeActionForm extends ActionForm
{
  
  private boolean hasWelcomeMessage = false;
  private String welcomeMessage = null;
  
  public boolean getHasWelcomeMessage() {
    return hasWelcomeMessage;
  }

  public void setHasWelcomeMessage(boolean newHasWelcomeMessage) {
    this.hasWelcomeMessage = newHasWelcomeMessage;
  }


  public String getWelcomeMessage() {
    return welcomeMessage;
  }

  public void setWelcomeMessage(String newWelcomeMessage) {
    this.welcomeMessage = newWelcomeMessage;
  }
  
}
