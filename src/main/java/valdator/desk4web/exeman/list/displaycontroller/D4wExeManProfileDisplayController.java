/*
 * Prepares one file-list row for a profile object. fillEntryBean first marks whether this profile
 * is the login user's stored standard profile, then sets the icon and the link and relation flags.
 * It then stores the row in listEntryBean, fills name and description, and applies ACL properties
 * through the inherited fillAcl. fillName and fillDescription read the shared listEntryBean field,
 * so setEntryBean has to run before them.
 */
package valdator.desk4web.exeman.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.desk4web.exeman.list.entrybeans.D4wExeManProfileEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class D4wExeManProfileDisplayController extends DefaultDisplayController
{
	private D4wExeManProfileEntryBean listEntryBean = null;

	public D4wExeManProfileDisplayController()
	{
		super();
	}

	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception
	{
		// Keeps the request context on the controller for the rest of this call.
		this.webContext = webContext;
		// JAAS-Infos holen
		RoiWebUILogin login = RoiWebUILogin.getInstance(webContext.getHttpSession(), null);
		SessionController sessionController = login.getSessionController();

		// Ressourcen für Symbole
		WebResourcesProperties wrp = WebResourcesProperties.getInstance();
		D4wExeManProfileEntryBean exeManProfileEntry = (D4wExeManProfileEntryBean) entryBean;
		D4wExeManProfileClientBean exeManProfileObject = (D4wExeManProfileClientBean) exeManProfileEntry.getObject();

		// Symbol 'standard' setzen
		boolean standard = false;
		// The login user's application profile value under these two keys holds the standard
		// profile id; when it equals this profile's id as text, for example "42" against id 42,
		// the row is flagged as standard, and with no stored value the flag stays false.
		AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser().getApplicationUserProfile("desk4web", "valdator.desk4web.ExeManProfile");
		if (aupocb != null)
		{
			if (aupocb.getAppValue().equals(exeManProfileObject.getId().toString())) standard = true;
		}
		exeManProfileEntry.setStandard(standard);

		// Standard-Symbol setzen
		String smallIcon = wrp.getSmallIcon(exeManProfileObject);
		entryBean.setSymbol(smallIcon);

		// Pruefen, ob das Objekt mehrere Parents besitzt
		try
		{
			// More than one parent marks the row as a link; a failure while reading the parents
			// leaves the flag unchanged.
			if (exeManProfileObject.getParents().length > 1)
			{
				exeManProfileEntry.setIsLink(true);
			}

		}
		catch (Exception e)
		{
		}

		// Icon der Relations setzen
		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
		if (webUIHelper.hasRelation(exeManProfileObject, AttachmentsRelationObjectClientBean.CLASS_NAME) || webUIHelper.hasRelation(exeManProfileObject, AllocationRelationObjectClientBean.CLASS_NAME))
		{
			exeManProfileEntry.setIsRelated(true);
		}

		// Standard-Eigenschaften setzen
		setEntryBean(entryBean);
		fillName();
		fillDescription();

		// ACL-Eigenschaften setzen
		fillAcl(entryBean);
	}

	public void setEntryBean(ListEntryBean entryBean)
	{
		this.listEntryBean = (D4wExeManProfileEntryBean) entryBean;
	}

	/**
	 * Unlike fillDescription, always overwrites the name, including the one the entry controller
	 * set, with WebHelper's display name for the row's own web context; any failure leaves an
	 * empty name.
	 */
	public synchronized void fillName()
	{
		try
		{
			D4wExeManProfileClientBean exeManProfileObject = (D4wExeManProfileClientBean) this.listEntryBean.getObject();
			WebResourcesProperties.getInstance();
			WebHelper webHelper = new WebHelper();
			String name = webHelper.getObjectDisplayName(this.listEntryBean.getWebContext(), exeManProfileObject);
			this.listEntryBean.setName(name);
		}
		catch (Exception e)
		{
			this.listEntryBean.setName("");
		}
	}

	public synchronized void fillDescription()
	{
		if (this.listEntryBean.getDescription() == null)
		{
			try
			{
				D4wExeManProfileClientBean exeManProfileObject = (D4wExeManProfileClientBean) this.listEntryBean.getObject();

				// Zeilenumbrüche durch <br> ersetzen
				StringUtils stringUtils = new StringUtils();

				String description = exeManProfileObject.getDescription();

				// Text over 50 characters is cut to 50 plus "...", so 70 characters become 53, and
				// the newlines in the cut text are replaced by <br> for HTML display.
				if (description.length() > 50)
				{
					description = description.substring(0, 50) + "...";
					description = stringUtils.strReplace(description, "\n", "<br>");
				}
				this.listEntryBean.setDescription(description);
			}
			catch (Exception e)
			{
				// A null description or a failed lookup leaves an empty description, which also
				// stops later calls from retrying.
				this.listEntryBean.setDescription("");
			}
		}
	}
}
