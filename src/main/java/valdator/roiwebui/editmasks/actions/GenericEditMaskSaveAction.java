package valdator.roiwebui.editmasks.actions;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ConditionHelper;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.actionforms.SessionContext;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.GenericEditMaskUtils;
import valdator.roiwebui.pagecontrol.beans.EditMaskControlBean;
import valdator.roiwebui.pagecontrol.beans.EditMaskTabControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.EditMaskControllerConfigurator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Orchestriert die Ermittlung und das Speichern der Inhalte von den Reitern
 * einer Eingabemaske, integriert die Save Methoden und liefert das Ergebnis als
 * ActionForward.
 * <p>Diese Klasse ist flexibel und kann auf beliebig viele Eingabemasken und
 * entsprechenden Reitern verwendet werden. Siehe auch GenericEditMaskLoadAction.
 * <p>Diese Klasse erwartet im Request die Information, welche Maske geöffnet werden
 * soll.
 */
public class GenericEditMaskSaveAction extends Action
{
  public GenericEditMaskSaveAction()
  {
  }


  /**
   * Also runs the load action for the previous mask (goBackward) or for a follow-up mask
   * (Forward), so the forward returned may come from GenericEditMaskLoadAction.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws IOException,
      ServletException
  {
    ActionForward actionForward;
    RoiTransactionHandler rth=null;
    EditMaskControlBean editMaskControl=null;

    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);

      actionForward = login.checkSessionTimeOut(mapping);
      if (actionForward == null)
      {
        GenericEditMaskActionForm actionForm = (GenericEditMaskActionForm) form;
        SessionController sessionController = login.getSessionController();


        // Konfiguration der Eingabemaske ermitteln. Ist sie transaktional (oder
        // fehlt sie), wird eine Transaktion begonnen, die bei einem Fehler
        // zurückgerollt wird.
        EditMaskControllerConfigurator configurator=new EditMaskControllerConfigurator(request);
        editMaskControl=configurator.getEditMaskControlBean(actionForm.getEditMaskName());

        // A missing mask configuration also opens a transaction, but editMaskControl is
        // dereferenced further on, so that case ends in the catch block, which aborts.
        if (editMaskControl==null ||
             editMaskControl.getTransacted())
        {
          rth=new RoiTransactionHandler();
          rth.begin();
        }

        GlobalObjectClientBean globalObject = null;
        FolderObjectClientBean folderObject = null;

        if (actionForm.getObjectIds() != null)
        {
          try
          {
            // An unparsable or unknown id is swallowed and leaves the object null for the tab
            // conditions. Unlike loading, the id is not split on commas here.
            globalObject = sessionController.
                getGlobalObjectById(new Long(actionForm.getObjectIds()));
          }
          catch (Exception e)
          {}
        }

        if (actionForm.getFolderId() != null)
        {
          try
          {
            // The cast fails for a non-folder object, and the failure is swallowed, so
            // folderObject stays null.
            folderObject = (FolderObjectClientBean) sessionController.
                getGlobalObjectById(new Long(actionForm.getFolderId()));
          }
          catch (Exception e)
          {}
        }

        actionForm.setParameters(editMaskControl.getParameters());

        // Cache für die SessionContexte laden.
        GenericEditMaskUtils utils = new GenericEditMaskUtils();
        GenericCache gc = utils.getSessionContextCache(sessionController);

            // Ist eine SessionContext-Id vorhanden, den SessionContext aus dem
            // Cache holen.
        String scId = (String) actionForm.getAttribute("sessionContextId");
        SessionContext sessionContext = null;
        if (scId != null)
        {
          sessionContext = (SessionContext) gc.get(scId);
          actionForm.setSessionContext(sessionContext);
        }

            // Bei goBackward wird die vorherige Maske geladen.
        String subAction = request.getParameter("subAction");
        // If no cached context was found, sessionContext is null and getLastMask throws. The load
        // action's forward is then used, so the save hooks below are skipped.
        if (subAction != null && subAction.equals("goBackward") && scId != null)
        {
          String lastMask = sessionContext.getLastMask();
          sessionContext.removeMask();
          GenericEditMaskLoadAction loadAction = new GenericEditMaskLoadAction();
          actionForm.setEditMaskName(lastMask);
          actionForward = loadAction.execute(mapping,form,request,response);
        }

        if (actionForward == null)
        {
          // Übertragen der Transportvariablen, sofern nicht schon gesetzt.
          if (scId != null && sessionContext != null)
          {
            Hashtable transVariables = sessionContext.getTransportVariables();
            Enumeration enumer = transVariables.keys();
            while (enumer.hasMoreElements())
            {
              String name = (String) enumer.nextElement();
              String value = (String) transVariables.get(name);
              // Request values take precedence; a transport variable fills only attributes the
              // form does not already have.
              if (actionForm.getAttribute(name)==null)
              {
                actionForm.setAttribute(name, value);
              }
            }
          }
          ArrayList tabs = editMaskControl.getTabs();
          int len = tabs.size();
          ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper
              .getInstance(request);
          EditMaskContext editMaskContext = new EditMaskContext();

          // Die preSaveTabValues des jeweiligen Reiters aufrufen.
          for (int i = 0; i < len; i++)
          {
            EditMaskTabControlBean tabControl = (EditMaskTabControlBean)tabs.get(i);
            // Wenn ein GetParameterAccessIdentifier besteht, dann muss
            // sichergestellt werden, ob dies zur Weiterbearbeitung benötigt wird.
            if (tabControl.getParameterAccessIdentifier()==null ||
                accessIdentHelper.getHasIdentifier(tabControl.getParameterAccessIdentifier()))
            {

              // Vor der preSaveTabValues Methode muss noch geprüft werden, ob
              // die Conditions stimmen.
              boolean isValid = ConditionHelper.checkCondition(tabControl.getConditions(),
                  globalObject,folderObject);

              if (isValid)
              {
                if (tabControl.getTabSaveActionInterface()!=null)
                {
                  editMaskContext.setAttribute("tabControl",tabControl);
                  actionForward = tabControl.getTabSaveActionInterface().
                      preSaveTabValues(editMaskContext,actionForm,request, sessionController,mapping);

                  // Abbrechen, sobald ein Forward geliefert wird.
                  if (actionForward != null)
                  {
                    return actionForward;
                  }
                }
              }  // end: isValid
            }
          }

          // Die postSaveTabValues des jeweiligen Reiters aufrufen.
          for (int i = 0; i < len; i++)
          {
            EditMaskTabControlBean tabControl = (EditMaskTabControlBean)tabs.get(i);
            // Wenn ein GetParameterAccessIdentifier besteht, dann muss
            // sichergestellt werden, ob dies zur Weiterbearbeitung benötigt wird.
            if (tabControl.getParameterAccessIdentifier()==null ||
                accessIdentHelper.getHasIdentifier(tabControl.getParameterAccessIdentifier()))
            {

              // Vor der postSaveTabValues Methode muss noch geprüft werden, ob
              // die Conditions stimmen.
              boolean isValid = ConditionHelper.checkCondition(tabControl.getConditions(),
                  globalObject, folderObject);

              if (isValid)
              {
                if (tabControl.getTabSaveActionInterface()!=null)
                {
                  editMaskContext.setAttribute("tabControl",tabControl);
                  actionForward = tabControl.getTabSaveActionInterface().
                      postSaveTabValues(editMaskContext,actionForm,request,sessionController,mapping);

                  // Abbrechen, sobald ein Forward geliefert wird.
                  if (actionForward != null)
                  {
                    return actionForward;
                  }
                }
              } // end: isValid
            }
          }

          // The tab is closed unless a follow-up mask is found and loaded.
          boolean doCloseTab=true;

          // Hat ein Reiter im Context einen Forward hinterlegt, wird die
          // Folgemaske aus den Parametern der Eingabemaske ermittelt.
          String forward = (String) editMaskContext.getAttribute("Forward");
          // Wenn forward Ergebnis != null
          if (forward != null)
          {
            // Dann in den Parametern den Inhalt ermitteln
            String forwardVariable = (String)editMaskControl.getParameters().
                get("ForwardVariable");
            String theForward = null;
            if (forwardVariable != null)
            {
              try
              {
                // The lookup key is the Forward value, a dot, then the value of the attribute
                // named by ForwardVariable. Example: Forward "next" with that attribute set to "A"
                // looks up "next.A", falling back to plain "next".
                theForward = (String)editMaskControl.getParameters().get(forward +
                    "." +
                    actionForm.getAttribute(forwardVariable));
              }
              catch (Exception e)
              {}
            }
            if (theForward == null)
            {
              theForward = (String)editMaskControl.getParameters().get(forward);
            }
            if (theForward != null)
            {
              doCloseTab = false;

              // Falls noch kein SessionContext besteht (oder der Cache ihn
              // verworfen hat), wird einer erzeugt und im Cache abgelegt.
              if (scId == null || gc.get(scId) == null)
              {
                // The current time in milliseconds serves as the context id, so two contexts
                // created in the same millisecond would share one key.
                scId = "" + System.currentTimeMillis();
                sessionContext = new SessionContext();
                gc.put(scId, sessionContext);
                actionForm.setAttribute("sessionContextId", scId);
              }
              else
              {
                sessionContext = (SessionContext) gc.get(scId);
              }
              actionForm.setSessionContext(sessionContext);
              // The current mask is pushed so that goBackward can return to it later.
              sessionContext.addMask(actionForm.getEditMaskName());

              // Übertragen der Transportvariablen
              Vector transParams = editMaskControl.getTransportVariables();
              if (transParams != null)
              {
                int size = transParams.size();
                for (int i = 0; i < size; i++)
                {
                  String name = (String) transParams.get(i);
                  String value = (String) actionForm.getAttribute(name);
                  // Each listed variable is taken from the form and replaces any earlier value; a
                  // Hashtable put throws on a null value, which leads to the error page.
                  if (sessionContext.getTransportVariables().containsKey(name))
                  {
                    sessionContext.getTransportVariables().remove(name);
                  }
                  sessionContext.getTransportVariables().put(name, value);
                }
              }

              actionForm.setEditMaskName(theForward);
              GenericEditMaskLoadAction loadAction = new GenericEditMaskLoadAction();
              actionForward = loadAction.execute(mapping, form, request, response);
            }
          } // end forward ergebnis

          if (doCloseTab)
          {
            // Bei Schließen des Reiters in den Parametern des EditMaskControlBean
            // nachschauen, ob das Attribute CloseTabProgram gesetzt ist.
            if (editMaskControl.getCloseTabProgram() != null)
            {
              // A configured CloseTabProgram is used as a redirect path in place of the mapped
              // closeTab forward.
              actionForward = new ActionForward(
                  null, editMaskControl.getCloseTabProgram(), false, true);
            }
            else
            {
              actionForward = mapping.findForward("closeTab");
            }
          }
        } // end: if (actionForward==null)
      }    // end: if (actionForward==null)

    }
    catch (Exception e)
    {
      try
      {
        if (rth != null)
        {
          // Abort only for a transaction begun above; nulling rth stops finally from also calling
          // end.
          if (editMaskControl==null || editMaskControl.getTransacted())
          {
            rth.abort();
            rth = null;
          }
        }
      }
      catch (Exception ex)
      {}
      e.printStackTrace(System.err);
      WebHelper webHelper = new WebHelper();
      actionForward = webHelper.generateErrorPage(mapping, request, e);
    }
    finally
    {
      try
      {
        if (rth != null)
        {
          // Reached on success and on early returns from the hooks; on the main path an end
          // failure yields the error page.
          if (editMaskControl==null || editMaskControl.getTransacted())
          {
            rth.end();
            rth = null;
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace(System.err);
        WebHelper webHelper = new WebHelper();
        actionForward = webHelper.generateErrorPage(mapping, request, ex);
      }
    }
    return actionForward;
  }
} // end class
