package org.ajaxtags.servlets;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stands in for the AjaxTags 1.2 Struts action org.ajaxtags.servlets.BaseAjaxAction, which the
 * served ajaxtags 1.3 lacks: a subclass gives the XML in getXmlContent; execute answers the request
 * with it through the served AjaxActionHelper (UTF-8, text/xml, no caching) and forwards nowhere.
 */
public abstract class BaseAjaxAction extends Action
{
    public abstract String getXmlContent(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception;

    public ActionForward execute(final ActionMapping mapping, final ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {
        String xml = AjaxActionHelper.invoke(new BaseAjaxXmlAction()
        {
            public String getXmlContent(HttpServletRequest req, HttpServletResponse res) throws Exception
            {
                return BaseAjaxAction.this.getXmlContent(mapping, form, req, res);
            }
        }, request, response);
        if (xml != null)
        {
            PrintWriter pw = response.getWriter();
            pw.write(xml);
            pw.flush();
        }
        return null;
    }
}
