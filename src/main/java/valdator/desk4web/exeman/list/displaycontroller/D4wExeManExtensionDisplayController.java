/*
 * Prepares one file-list row for an extension object. fillEntryBean sets the row's icon and its
 * link and relation flags, stores the row in listEntryBean, and then fills extension, command and
 * description from the wrapped client bean. The three fill methods read the shared listEntryBean
 * field, so setEntryBean has to run before them. Each fill method sets a value only while it is
 * still null, and falls back to an empty string when reading it fails.
 */
package valdator.desk4web.exeman.list.displaycontroller;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManExtensionClientBean;
import valdator.desk4web.exeman.list.entrybeans.D4wExeManExtensionEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class D4wExeManExtensionDisplayController extends DefaultDisplayController
{

	/**
	 * The row currently being filled, shared by the fill methods and replaced on every
	 * setEntryBean call, so the controller works on one row at a time.
	 */
	private D4wExeManExtensionEntryBean listEntryBean = null;

	public D4wExeManExtensionDisplayController()
	{
		super();

	}

	/**
	 * @see valdator.roiwebui.list.displaycontroller.DefaultDisplayController#fillEntryBean(valdator.webcomponents.common.WebContext,
	 *      valdator.webcomponents.filelist.entrybeans.ListEntryBean)
	 */
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception
	{
		// SymbolS setzen
		WebResourcesProperties wrp = WebResourcesProperties.getInstance();
		D4wExeManExtensionEntryBean exeManExtensionEntry = (D4wExeManExtensionEntryBean) entryBean;
		D4wExeManExtensionClientBean exeManExtensionObject = (D4wExeManExtensionClientBean) exeManExtensionEntry.getObject();
		String smallIcon = wrp.getSmallIcon(exeManExtensionObject);
		entryBean.setSymbol(smallIcon);

		// Prüfen, ob das Objekt mehrere Parents besitzt
		try
		{
			// A row counts as a link when its object sits under more than one parent; if reading
			// the parents fails, the flag is left as it was.
			if (exeManExtensionObject.getParents().length > 1)
			{
				exeManExtensionEntry.setIsLink(true);
			}
		}
		catch (Exception e)
		{}

		// Icon der Relations
		RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
		// Either an attachment relation or an allocation relation is enough to mark the row as
		// related.
		if (webUIHelper.hasRelation(exeManExtensionObject, AttachmentsRelationObjectClientBean.CLASS_NAME)
				|| webUIHelper.hasRelation(exeManExtensionObject, AllocationRelationObjectClientBean.CLASS_NAME))
			exeManExtensionEntry.setIsRelated(true);

		// Must come before the fill calls, which dereference listEntryBean and would throw while
		// it is still null.
		setEntryBean(entryBean);
		fillExtension();
		fillCommand();
		fillDescription();
	}

	public void setEntryBean(ListEntryBean entryBean)
	{
		listEntryBean = (D4wExeManExtensionEntryBean) entryBean;
	}

	public synchronized void fillExtension()
	{
		// Keeps a value set earlier, for example by the entry controller, instead of reading it
		// again.
		if (this.listEntryBean.getExtension() == null)
		{
			try
			{
				D4wExeManExtensionClientBean exeManExtensionObject = (D4wExeManExtensionClientBean) this.listEntryBean.getObject();
				this.listEntryBean.setExtension(exeManExtensionObject.getExtension());
			}
			catch (Exception e)
			{
				this.listEntryBean.setExtension("");
			}
		}
	}

	public synchronized void fillCommand()
	{
		if (this.listEntryBean.getCommand() == null)
		{
			try
			{
				D4wExeManExtensionClientBean exeManExtensionObject = (D4wExeManExtensionClientBean) this.listEntryBean.getObject();
				this.listEntryBean.setCommand(exeManExtensionObject.getCommand());
			}
			catch (Exception e)
			{
				this.listEntryBean.setCommand("");
			}
		}
	}

	public synchronized void fillDescription()
	{
		if (this.listEntryBean.getDescription() == null)
		{
			try
			{
				D4wExeManExtensionClientBean exeManExtensionObject = (D4wExeManExtensionClientBean) this.listEntryBean.getObject();
				String description = exeManExtensionObject.getDescription();
				// A 60-character description becomes its first 50 characters plus "...", 53 in
				// all, while one of exactly 50 stays whole; a null description throws here and
				// ends up empty.
				if (description.length() > 50)
					description = description.substring(0, 50) + "...";
				this.listEntryBean.setDescription(description);
			}
			catch (Exception e)
			{
				this.listEntryBean.setDescription("");
			}
		}
	}
}
