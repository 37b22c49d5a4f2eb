package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/**
 * <p>
 * <strong>Session Facade for a FileObject with allocated files, medias and links.</strong>
 * </p>
 * Subclasses set the definitions of the relations and of the allocated objects and the relation
 * class names. The lists given by setFiles and setLinks are saved after the object itself.
 */

public class AllocationFileObjectSessionFacade extends FileObjectSessionFacade
{
	private RelationObjectClientBeanDefinition fileRelationDefinition = null;

	private RelationObjectClientBeanDefinition mediaRelationDefinition = null;

	private RelationObjectClientBeanDefinition linkRelationDefinition = null;

	private GlobalObjectClientBeanDefinition fileDefinition = null;

	private GlobalObjectClientBeanDefinition mediaDefinition = null;

	private GlobalObjectClientBeanDefinition linkDefinition = null;

	private String fileRelationClassName = null;

	private String mediaRelationClassName = null;

	private String linkRelationClassName = null;

	private String[] files = null;

	private String[] removeFiles = null;

	private String[] links = null;

	private String[] removeLinks = null;

	public AllocationFileObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
	}

	public void setFileRelationDefinition(
			final RelationObjectClientBeanDefinition fileRelationDefinition)
	{
		this.fileRelationDefinition = fileRelationDefinition;
	}

	public void setMediaRelationDefinition(
			final RelationObjectClientBeanDefinition mediaRelationDefinition)
	{
		this.mediaRelationDefinition = mediaRelationDefinition;
	}

	public void setLinkRelationDefinition(
			final RelationObjectClientBeanDefinition linkRelationDefinition)
	{
		this.linkRelationDefinition = linkRelationDefinition;
	}

	public void setFileDefinition(
			final GlobalObjectClientBeanDefinition fileDefinition)
	{
		this.fileDefinition = fileDefinition;
	}

	public void setMediaDefinition(
			final GlobalObjectClientBeanDefinition mediaDefinition)
	{
		this.mediaDefinition = mediaDefinition;
	}

	public void setLinkDefinition(
			final GlobalObjectClientBeanDefinition linkDefinition)
	{
		this.linkDefinition = linkDefinition;
	}

	public void setFileRelationClassName(
			final String fileRelationClassName)
	{
		this.fileRelationClassName = fileRelationClassName;
	}

	public void setMediaRelationClassName(
			final String mediaRelationClassName)
	{
		this.mediaRelationClassName = mediaRelationClassName;
	}

	public void setLinkRelationClassName(
			final String linkRelationClassName)
	{
		this.linkRelationClassName = linkRelationClassName;
	}

	/**
	 * @param files the allocated files after saving as "id||name", an empty array removes all,
	 *            null leaves them
	 * @param removeFiles files to remove as "id||...", or null
	 */
	public void setFiles(
			final String[] files,
			final String[] removeFiles)
	{
		this.files = files;
		this.removeFiles = removeFiles;
	}

	/**
	 * @param links the links after saving as "id||action||url||description"; id -1 with action
	 *            "create" makes a new link, action "update" changes the link with that id; an
	 *            empty array removes all, null leaves them
	 * @param removeLinks links to remove as "id||...", or null
	 */
	public void setLinks(
			final String[] links,
			final String[] removeLinks)
	{
		this.links = links;
		this.removeLinks = removeLinks;
	}

	@Override
	public GlobalObjectClientBean create() throws Exception
	{
		GlobalObjectClientBean gocb = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			gocb = super.create();
			saveAllocations(gocb);
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return gocb;
	}

	@Override
	public GlobalObjectClientBean update() throws Exception
	{
		GlobalObjectClientBean gocb = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			gocb = super.update();
			saveAllocations(gocb);
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return gocb;
	}

	private void saveAllocations(
			final GlobalObjectClientBean gocb) throws Exception
	{
		String[] linkList = null;
		if (links != null)
		{
			linkList = links.clone();
			for (int i = 0; i < linkList.length; i++)
			{
				final String id = su.getStringFromPos(linkList[i], "||", 1);
				final String action = su.getStringFromPos(linkList[i], "||", 2);
				if ("create".equalsIgnoreCase(action) || "-1".equals(id))
				{
					// Each new link gets a fresh definition of the link definition's class and the
					// ACL of the object it belongs to.
					final LinkObjectSessionFacade facade = new LinkObjectSessionFacade(sessionController);
					facade.setGlobalObjectClientBeanDefinition((GlobalObjectClientBeanDefinition) linkDefinition.getClass()
							.getConstructor(new Class[] { SessionController.class }).newInstance(new Object[] { sessionController }));
					facade.setAccessControlList(gocb.getAcl());
					facade.setLink(linkList[i]);
					final GlobalObjectClientBean link = facade.create();
					// The new id takes the place of -1, so the link is related below like the others.
					linkList[i] = link.getId() + linkList[i].substring(linkList[i].indexOf("||"));
				}
				else if ("update".equalsIgnoreCase(action))
				{
					final LinkObjectSessionFacade facade = new LinkObjectSessionFacade(sessionController);
					facade.setGlobalObject(new Long(id));
					facade.setLink(linkList[i]);
					facade.update();
				}
			}
		}
		saveAllocation(gocb, files, removeFiles, fileRelationClassName, fileRelationDefinition);
		saveAllocation(gocb, linkList, removeLinks, linkRelationClassName, linkRelationDefinition);
	}
}
