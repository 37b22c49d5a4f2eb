package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.common.SessionFacade;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * <strong>Session Facade for GlobalObject.</strong>
 * </p>
 * Collects the object, its destination folder, ACL and attributes, then creates or updates the
 * object in one step.
 */

public class GlobalObjectSessionFacade extends SessionFacade
{
	/**
	 * Placeholder in the name that is replaced by the object's id when setNameWithId(true) is set.
	 */
	public static final String NAME_ID_PLACEHOLDER = "$$ID$$";

	protected GlobalObjectSessionFacadeContainer gosfc = null;

	private boolean nameWithId = false;

	private boolean classnameFromDestinationFolder = false;

	/**
	 * Ids ("id||...") the attachments of the object shall be after saving; null leaves them as they
	 * are.
	 */
	private String[] attachments = null;

	/**
	 * Ids ("id||...") of attachments to remove in any case.
	 */
	private String[] removeAttachments = null;

	public GlobalObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		gosfc = new GlobalObjectSessionFacadeContainer(sessionController);
		gosfc.setGlobalObjectClientBeanDefinition(new GlobalObjectClientBeanDefinition(sessionController));
	}

	/**
	 * The object to update; its own definition type replaces the one set so far.
	 */
	public void setGlobalObject(
			final GlobalObjectClientBean gocb) throws Exception
	{
		try
		{
			gosfc.setGlobalObject(gocb);
			gosfc.setGlobalObjectClientBeanDefinition((GlobalObjectClientBeanDefinition) gocb.getNewDefinition(sessionController));
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
	}

	public void setGlobalObject(
			final Long id) throws Exception
	{
		setGlobalObject(sessionController.getGlobalObjectById(id));
	}

	public void setGlobalObject(
			final String id) throws Exception
	{
		setGlobalObject(new Long(id));
	}

	public GlobalObjectClientBean getGlobalObject()
	{
		return gosfc.getGlobalObject();
	}

	public void setGlobalObjectClientBeanDefinition(
			final GlobalObjectClientBeanDefinition def)
	{
		gosfc.setGlobalObjectClientBeanDefinition(def);
	}

	public GlobalObjectClientBeanDefinition getGlobalObjectClientBeanDefinition()
	{
		return gosfc.getGlobalObjectDefinition();
	}

	public void setDestinationFolder(
			final FolderObjectClientBean destinationFolder)
	{
		gosfc.setDestinationFolder(destinationFolder);
	}

	public void setDestinationFolder(
			final Long destinationFolderId) throws Exception
	{
		gosfc.setDestinationFolder((FolderObjectClientBean) sessionController.getGlobalObjectById(destinationFolderId));
	}

	public void setAccessControlList(
			final AccessControlListObjectClientBean acl)
	{
		gosfc.setAccessControlList(acl);
	}

	/**
	 * With true, "$$ID$$" in the name is replaced by the id of the object.
	 */
	public void setNameWithId(
			final boolean nameWithId)
	{
		this.nameWithId = nameWithId;
	}

	/**
	 * With true, create takes the definition that the destination folder gives for new objects.
	 */
	public void setClassnameFromDestinationFolder(
			final boolean classnameFromDestinationFolder)
	{
		this.classnameFromDestinationFolder = classnameFromDestinationFolder;
	}

	/**
	 * Sets an attribute; the value (String, Long, Integer, Boolean, Date, client bean, arrays) is
	 * wrapped by its type, null removes the attribute from the definition.
	 */
	public void setAttribute(
			final String attributeName,
			final Object value) throws Exception
	{
		try
		{
			setAttributeInternal(attributeName,
					value);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
	}

	protected void setAttributeInternal(
			final String attributeName,
			final Object value) throws Exception
	{
		gosfc.getGlobalObjectDefinition().setAttribute(attributeName,
				AttributeValue.newAttributeValueObject(value));
	}

	/**
	 * Sets one extended attribute; they are stored as XML with the object.
	 */
	public void setExtendedAttributesXML(
			final String attributeName,
			final Object value) throws Exception
	{
		try
		{
			gosfc.getGlobalObjectDefinition().setExtendedAttribute(attributeName,
					AttributeValue.newAttributeValueObject(value));
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
	}

	/**
	 * @param attachments the attachments after saving as "id||..." strings, an empty array removes
	 *            all, null leaves them
	 * @param removeAttachments attachments to remove as "id||..." strings, or null
	 */
	public void setAttachments(
			final String[] attachments,
			final String[] removeAttachments)
	{
		this.attachments = attachments;
		this.removeAttachments = removeAttachments;
	}

	public GlobalObjectClientBean create() throws Exception
	{
		GlobalObjectClientBean gocb = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			if (classnameFromDestinationFolder)
			{
				setDefinitionFromFolder();
			}
			final GlobalObjectClientBeanDefinition def = getPreparedDefinition();
			if (gosfc.getDestinationFolder() != null)
			{
				def.setAddToFolderOption(gosfc.getDestinationFolder());
			}
			gocb = sessionController.createGlobalObject(def);
			gosfc.setGlobalObject(gocb);
			// The id is known only now, so a placeholder in the name needs a second step.
			final String name = def.getName();
			if (nameWithId && name != null && name.indexOf(NAME_ID_PLACEHOLDER) >= 0)
			{
				final GlobalObjectClientBeanDefinition nameDef = (GlobalObjectClientBeanDefinition) gocb.getNewDefinition(sessionController);
				nameDef.setName(name.replace(NAME_ID_PLACEHOLDER,
						"" + gocb.getId()));
				gocb.update(nameDef);
			}
			saveAttachments(gocb);
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return gocb;
	}

	public GlobalObjectClientBean update() throws Exception
	{
		final GlobalObjectClientBean gocb = gosfc.getGlobalObject();
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			final GlobalObjectClientBeanDefinition def = getPreparedDefinition();
			final String name = def.getName();
			if (nameWithId && name != null && name.indexOf(NAME_ID_PLACEHOLDER) >= 0)
			{
				def.setName(name.replace(NAME_ID_PLACEHOLDER,
						"" + gocb.getId()));
			}
			gocb.update(def);
			saveAttachments(gocb);
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return gocb;
	}

	/**
	 * Replaces the definition with the one the destination folder gives for the definition's class,
	 * keeping the system options and attributes already set.
	 */
	protected void setDefinitionFromFolder() throws Exception
	{
		final FolderObjectClientBean folder = gosfc.getDestinationFolder();
		if (folder != null)
		{
			final ClassObjectClientBean co = sessionController.getClassObject(gosfc.getGlobalObjectDefinition().getClassId());
			takeOverDefinition((GlobalObjectClientBeanDefinition) folder.getCreateDefinition(folder.getSessionController(),
					co,
					gosfc.getGlobalObjectDefinition()));
		}
	}

	/**
	 * Makes newDef the definition, with the system options and attributes (but the class id) of the
	 * current one; a null newDef changes nothing.
	 */
	protected void takeOverDefinition(
			final GlobalObjectClientBeanDefinition newDef) throws Exception
	{
		if (newDef != null)
		{
			final GlobalObjectClientBeanDefinition oldDef = gosfc.getGlobalObjectDefinition();
			newDef.setAllSystemOption(oldDef.getAllSystemOption());
			final Hashtable attributes = oldDef.getAttributes();
			gosfc.setGlobalObjectClientBeanDefinition(newDef);
			final Enumeration enumer = attributes.elements();
			while (enumer.hasMoreElements())
			{
				final Hashtable singleAttr = (Hashtable) enumer.nextElement();
				final Enumeration enumer2 = singleAttr.keys();
				while (enumer2.hasMoreElements())
				{
					final String attrName = (String) enumer2.nextElement();
					if (!attrName.equalsIgnoreCase(GlobalObjectClientBean.CLASSID_ATTRIBUTE))
					{
						newDef.setAttribute(attrName,
								(AttributeValue) singleAttr.get(attrName));
					}
				}
			}
		}
	}

	/**
	 * The definition with the facade's system options and ACL added.
	 */
	private GlobalObjectClientBeanDefinition getPreparedDefinition() throws Exception
	{
		final GlobalObjectClientBeanDefinition def = gosfc.getGlobalObjectDefinition();
		final Hashtable options = getAllSystemOption();
		final Enumeration keys = options.keys();
		while (keys.hasMoreElements())
		{
			final String key = (String) keys.nextElement();
			def.setSystemOption(key,
					options.get(key));
		}
		if (gosfc.getAccessControlList() != null)
		{
			def.setAcl(gosfc.getAccessControlList());
		}
		return def;
	}

	/**
	 * Brings the attachments of gocb to the list given by setAttachments.
	 */
	private void saveAttachments(
			final GlobalObjectClientBean gocb) throws Exception
	{
		saveAllocation(gocb,
				attachments,
				removeAttachments,
				AttachmentsRelationObjectClientBean.CLASS_NAME,
				new AttachmentsRelationObjectClientBeanDefinition(sessionController));
	}

	/**
	 * Brings the relations of one class from gocb (left) to the objects in list ("id||..."
	 * strings): relations to objects not in the list are removed, missing ones added. A null list
	 * leaves them. Then the relations to the objects in removeList are removed.
	 */
	protected void saveAllocation(
			final GlobalObjectClientBean gocb,
			final String[] list,
			final String[] removeList,
			final String relationClassName,
			final RelationObjectClientBeanDefinition relationDefinition) throws Exception
	{
		if (list != null)
		{
			final Hashtable hSoll = getHashtableFromObjectList(list);
			final Hashtable hActObjects = new Hashtable();
			final Hashtable hActRelations = new Hashtable();
			fillActRelationsWithReadAccessFromGlobalObject(gocb,
					relationClassName,
					hActObjects,
					hActRelations);
			final Object[] keys = hSoll.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
			{
				if (hActObjects.containsKey(keys[i]))
				{
					hActObjects.remove(keys[i]);
					hActRelations.remove(keys[i]);
					hSoll.remove(keys[i]);
				}
			}
			deleteRelationsFromGlobalObject(gocb,
					hActRelations);
			if (hSoll.size() > 0)
			{
				gocb.addRelationship((GlobalObjectClientBean[]) hSoll.values().toArray(new GlobalObjectClientBean[hSoll.size()]),
						relationDefinition);
			}
		}
		if (removeList != null)
		{
			final Object[] objects = getHashtableFromObjectList(removeList).values().toArray();
			for (int i = 0; i < objects.length; i++)
			{
				final RelationObjectClientBean[] rel = gocb.getRelations(relationClassName,
						RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
						RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,
						objects[i]);
				if (rel != null)
				{
					gocb.removeRelationship(rel);
				}
			}
		}
	}
}
