/*
 * Builds the tab list of a configured edit mask and runs each tab's load hooks before forwarding
 * to the mask page. After the session-timeout check it resolves the current object and folder from
 * form ids and loads the mask configuration by name. It copies that configuration onto the form
 * and copies transport variables from a cached SessionContext into form attributes. One
 * EditMaskContext is then shared by a preload pass and a postload pass over the tabs that pass
 * their access-identifier and condition checks. The postload pass also adds a TabInfoBean per tab,
 * and any non-null forward from a hook ends processing at once.
 */
package valdator.roiwebui.editmasks.actions;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ConditionHelper;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.actionforms.SessionContext;
import valdator.roiwebui.editmasks.beans.TabInfoBean;
import valdator.roiwebui.editmasks.cache.GenericEditMaskCacheRemoveCallBack;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.GenericEditMaskUtils;
import valdator.roiwebui.pagecontrol.beans.EditMaskControlBean;
import valdator.roiwebui.pagecontrol.beans.EditMaskTabControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.EditMaskControllerConfigurator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Orchestriert die Ermittlung der Reiter von einer Eingabemaske,
 * integriert die Load Methoden und liefert das Ergebnis als
 * ActionForward.
 */
public class GenericEditMaskLoadAction extends Action
{
  public GenericEditMaskLoadAction()
  {
  }

  /**
   * Returns, in order of precedence: the timeout forward, the first non-null forward from a tab
   * hook, the "showEditMask" forward, or a generated error page when anything throws.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    ActionForward actionForward;
    try{

      // checkSessionTimeOut returns a non-null forward only when the session has expired; that
      // forward is returned unchanged.
      RoiWebUILogin login=RoiWebUILogin.getInstance(request);
      // Abfrage ob gespeicherte SessionController vorhanden sind.

      actionForward= login.checkSessionTimeOut(mapping);
      // Falls ja, dann ist der User bereits eingelogt.
      if (actionForward==null){

        GenericEditMaskActionForm actionForm = (GenericEditMaskActionForm) form;
        SessionController sessionController=login.getSessionController();
        GlobalObjectClientBean globalObject=null;
        FolderObjectClientBean folderObject=null;

        // Unless multipleIds is "true", a comma list is cut to its first id and the form is
        // overwritten, e.g. "12,34" becomes "12" and object 12 is loaded; with multipleIds "true"
        // globalObject stays null for the condition checks. An empty or non-numeric id throws and
        // ends in the error page.
        if (actionForm.getObjectIds()!=null &&
            (actionForm.getAttribute("multipleIds")==null ||
            !actionForm.getAttribute("multipleIds").equals("true")))
        {
          StringTokenizer st=new StringTokenizer(actionForm.getObjectIds(),",");
          actionForm.setObjectIds(st.nextToken());
          globalObject = sessionController.getGlobalObjectById(new Long(actionForm.
              getObjectIds()));
        }

        // A folder list is only consulted when folderId is the placeholder "-1"; its first token
        // then replaces folderId and is resolved below.
        if (actionForm.getFolderIds()!=null && actionForm.
            getFolderId().equals("-1"))
        {
          StringTokenizer st=new StringTokenizer(actionForm.getFolderIds(),",");
          actionForm.setFolderId(st.nextToken());
        }

        // folderObject stays null when the id is empty, "-1", or names an object that is not a
        // FolderObjectClientBean.
        if ( (actionForm.getFolderId() != null) && (actionForm.getFolderId().length() > 0) &&
             !actionForm.getFolderId().equals("-1"))
        {
          GlobalObjectClientBean tmpObj= sessionController.
                getGlobalObjectById(new Long(actionForm.getFolderId()));
          if (tmpObj instanceof FolderObjectClientBean)
          {
            folderObject=(FolderObjectClientBean)tmpObj;
          }
        }

        EditMaskControllerConfigurator configurator=
            new EditMaskControllerConfigurator(request);
        // The mask configuration is looked up by the form's mask name and dereferenced directly
        // below.
        EditMaskControlBean editMaskControl=
            configurator.getEditMaskControlBean(actionForm.getEditMaskName());


      // Tiles, parameters and navigation flags come from the mask configuration so the page
      // renders this mask's layout and buttons.
      actionForm.setMainTile(editMaskControl.getMainTile());
      actionForm.setParameters(editMaskControl.getParameters());
      actionForm.setButtonTile(editMaskControl.getButtonTile());
      actionForm.setHasNext(editMaskControl.getHasNext());
      actionForm.setHasPrevious(editMaskControl.getHasPrevious());
      actionForm.setHasSave(editMaskControl.getHasSave());

      // Utils laden für den Cache.
      GenericEditMaskUtils utils=new GenericEditMaskUtils();
      // The SessionContext cache is obtained through the current session controller.
      GenericCache gc=utils.getSessionContextCache(sessionController);
      // Sicherstellen, dass der Cache den GenericEditMaskCacheRemoveCallBack verwendet.
      if (! (gc.getCacheRemoveCallback() instanceof GenericEditMaskCacheRemoveCallBack))
      {
        // The callback is installed only when a different type is present, so repeated loads keep
        // the existing instance.
        gc.setCacheRemoveCallback(new GenericEditMaskCacheRemoveCallBack());
      }

      // Ist eine SessionContext-Id vorhanden, den SessionContext aus dem Cache
      // holen und dessen Transportvariablen in die Form übernehmen.
      String scId=(String)actionForm.getAttribute("sessionContextId");

      SessionContext sessionContext=null;
      // On a cache miss setSessionContext receives null.
      if (scId!=null)
      {
        sessionContext=(SessionContext)gc.get(scId);
        actionForm.setSessionContext(sessionContext);
      }

      // When scId is set but the cache no longer holds that entry, sessionContext is null and no
      // transport variables are taken. Transport variables overwrite any attribute of the same name already on
      // the form.
      if (sessionContext!=null)
      {
        Hashtable transVars=sessionContext.getTransportVariables();
        Enumeration enumer=transVars.keys();
        while (enumer.hasMoreElements())
        {
          String key=(String)enumer.nextElement();
          String val=(String)transVars.get(key);
          actionForm.setAttribute(key,val);
        }
      }

          // Prüfen, ob ein bestimmter Reiter geöffnet werden soll.

          int openTabNumber=-1;
          // An unparsable number leaves openTabNumber at -1, which keeps each tab's configured
          // active flag.
          if (actionForm.getOpenTabNumber()!=null)
          {
            try
            {
              openTabNumber=Integer.parseInt(actionForm.getOpenTabNumber());
            }
            catch (Exception e) {}
          }

          ArrayList tabs=editMaskControl.getTabs();
          int len=tabs.size();
          // A single context is shared by all hooks of both passes, so attributes one hook sets
          // are visible to later hooks.
          EditMaskContext editMaskContext=new EditMaskContext();

          ParameterAccessIdentifierHelper accessIdentHelper=ParameterAccessIdentifierHelper.getInstance(request);

          // zuerst die preLoadTabValues aufrufen.
          for (int i=0;i<len;i++)
          {
            // A tab takes part only if it has no access identifier or the request's helper reports
            // that identifier.
            EditMaskTabControlBean tabControl=
                (EditMaskTabControlBean)tabs.get(i);

            // Wenn ein GetParameterAccessIdentifier besteht, dann muss
            // sichergestellt werden, ob dies zur Weiterbearbeitung benötigt wird.
            if (tabControl.getParameterAccessIdentifier()==null ||
                accessIdentHelper.getHasIdentifier(tabControl.getParameterAccessIdentifier()))
            {
              // Tabs without a load interface are skipped here but can still be listed in the
              // second pass.
              if (tabControl.getTabLoadActionInterface()!=null)
              {
                // Prüfen, ob die Conditions, wirklich diese Tabcard öffnen können.
                boolean isValid = ConditionHelper.checkCondition(tabControl.getConditions(),
                  globalObject, folderObject);
                if (isValid)
                {
                  // The attribute is overwritten before each hook so the hook sees its own tab.
                  editMaskContext.setAttribute("tabControl",tabControl);
                  actionForward=tabControl.getTabLoadActionInterface().
                        preLoadTabValues(editMaskContext,actionForm,request,sessionController,mapping);
                  // The first non-null forward stops everything: later tabs get no preload and no
                  // tab is added to the form.
                  if (actionForward != null) return actionForward;
                } // end: isValid
              } // end: if (tabLoadActionInterface != null)
            }
          }

          // Danach die postLoadTabValues aufrufen, von den einzelnen Tabs.
          for (int i=0;i<len;i++)
          {
            EditMaskTabControlBean tabControl=
                (EditMaskTabControlBean)tabs.get(i);
            // Wenn ein GetParameterAccessIdentifier besteht, dann muss
            // sichergestellt werden, ob dies zur Weiterbearbeitung benötigt wird.
            if (tabControl.getParameterAccessIdentifier()==null ||
                accessIdentHelper.getHasIdentifier(tabControl.getParameterAccessIdentifier()))
            {

              // Nur wenn die Conditions zutreffen, wird der Reiter hinzugefügt.
              boolean isValid = ConditionHelper.checkCondition(tabControl.getConditions(),
                globalObject, folderObject);

              if (isValid)
              {
                TabInfoBean tab = new TabInfoBean();
                tab.setIsActiveTab(tabControl.isTabActive());

                  // openTabNumber is matched against the index in the full configured list,
                  // filtered tabs included; e.g. with value 2 only the tab at configuration index
                  // 2 is active, and if that tab is filtered out or the index exceeds len, no
                  // listed tab is active.
                  if (openTabNumber != -1)
                  {
                    if (i == openTabNumber)
                    {
                      tab.setIsActiveTab(true);
                    }
                    else
                    {
                      tab.setIsActiveTab(false);
                    }
                  }

                tab.setTabTextKey(tabControl.getTextKey());
                tab.setTabTile(tabControl.getTabTile());

                // The tab is added before its postload hook runs, so tabs already added stay on
                // the form if a hook returns early.
                actionForm.addTab(tab);

                if (tabControl.getTabLoadActionInterface() != null)
                {
                  editMaskContext.setAttribute("tabControl",tabControl);
                  actionForward = tabControl.getTabLoadActionInterface().
                      postLoadTabValues(editMaskContext, actionForm, request,
                         sessionController, mapping);
                  if (actionForward != null)
                  {
                    return actionForward;
                  }
                } // end: if (tabLoadActionInterface != null)
              } // end: isValid
            }
          }
          // Reached only when no hook returned a forward.
          actionForward = mapping.findForward("showEditMask");
        }
    }
    catch (Exception e)
    {
      // Any exception from parsing, lookups or tab hooks lands here and replaces the forward with
      // an error page.
      e.printStackTrace(System.err);
      WebHelper webHelper=new WebHelper();
      actionForward = webHelper.generateErrorPage(mapping,request,e);
    }

    return actionForward;
  }
}
