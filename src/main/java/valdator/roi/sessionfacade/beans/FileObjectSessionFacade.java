/*
 * Session facade for file objects that adds content-stream handling to the inherited create and
 * update. A stream stored with setContentStream is written into the object after it is created or
 * updated, within the same transaction. createTemporaryDocument chains a name, an expiry date and
 * a stream into a single create. setDefinitionFromFolder lets a destination folder supply its own
 * file definition while carrying over the options and attributes already set.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * <strong>Session Facade for FileObject.</strong>
 * </p>
 * 
 */

public class FileObjectSessionFacade extends GlobalObjectSessionFacade
{

	public FileObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		// Subclasses such as the attribute XML facade call this setter again after this
		// constructor returns, to install their own definition.
		this.setGlobalObjectClientBeanDefinition(new FileObjectClientBeanDefinition(sessionController));
	}

	public GlobalObjectClientBean createTemporaryDocument(final String fileName,
			final InputStream contentStream) throws Exception
	{

		setAttributeInternal(GlobalObjectClientBean.NAME_ATTRIBUTE,
				fileName);
		// the temporary document expires ten minutes from now
		setAttributeInternal(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE,
				new Date(new Date().getTime() + 600000L));
		try
		{
			// setContentStream already routes its own failures to handleException, so this catch
			// only sees what that call rethrows; if nothing is thrown, create still runs.
			setContentStream(contentStream);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		return create();
	}

	public void setContentStream(
			final InputStream contentStream) throws Exception
	{
		try
		{
			this.gosfc.setContentStream(contentStream);
		}
		catch (final Exception e)
		{
			e.printStackTrace(System.err);
			ExceptionUtils.handleException(e);
		}
	}

	public void setFormat(
			final FormatObjectClientBean format) throws Exception
	{
		try
		{
			// The cast requires a file-type definition; the ClassCastException thrown for any
			// other kind is passed to handleException.
			final FileObjectClientBeanDefinition dDef = (FileObjectClientBeanDefinition) this.gosfc.getGlobalObjectDefinition();
			dDef.setFormat(format);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}

	}

	public void setGlobalObject(
			final GlobalObjectClientBean gocb) throws Exception
	{
		try
		{
			this.gosfc.setGlobalObject(gocb);
			// The definition is rebuilt from the given object, so attributes set on the previous
			// definition are no longer held by the facade; set the object before setting
			// attributes.
			this.gosfc.setGlobalObjectClientBeanDefinition((GlobalObjectClientBeanDefinition) gocb.getNewDefinition(this.sessionController));
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
	}

	@Override
	public GlobalObjectClientBean create() throws Exception
	{
		FileObjectClientBean focb = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			focb = (FileObjectClientBean) super.create();
			// Content is written once super.create has returned the new object, passing the
			// definition along, and inside the same transaction, so a content failure is handled
			// together with the create.
			if (this.gosfc.getContentStream() != null)
			{
				focb.setContent(this.gosfc.getContentStream(),
						getGlobalObjectClientBeanDefinition());
			}
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return focb;
	}

	@Override
	public GlobalObjectClientBean update() throws Exception
	{
		FileObjectClientBean focb = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			focb = (FileObjectClientBean) super.update();
			if (this.gosfc.getContentStream() != null)
			{
				// Unlike create, no definition is passed when replacing the content of an existing
				// object.
				focb.setContent(this.gosfc.getContentStream());
			}
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return focb;
	}

	@Override
	protected void setDefinitionFromFolder() throws Exception
	{
		// Without a destination folder, or when the folder offers no file definition, the current
		// definition stays in place.
		if (this.gosfc.getDestinationFolder() != null)
		{
			final GlobalObjectClientBeanDefinition newDef = (GlobalObjectClientBeanDefinition) this.gosfc.getDestinationFolder().getFileObjectCreateDefinition(this.gosfc.getDestinationFolder().getSessionController());
			if (newDef != null)
			{
				// The old definition and its attribute table are captured before the swap, because
				// after setGlobalObjectClientBeanDefinition the facade holds only newDef.
				final GlobalObjectClientBeanDefinition oldDef = this.gosfc.getGlobalObjectDefinition();
				newDef.setAllSystemOption(oldDef.getAllSystemOption());
				final Hashtable attributes = oldDef.getAttributes();
				this.setGlobalObjectClientBeanDefinition(newDef);
				final Enumeration enumer = attributes.elements();
				while (enumer.hasMoreElements())
				{
					// Each element of the attribute table is itself a table mapping attribute name
					// to AttributeValue, hence the nested loop.
					final Hashtable singleAttr = (Hashtable) enumer.nextElement();
					final Enumeration enumer2 = singleAttr.keys();
					while (enumer2.hasMoreElements())
					{
						final String attrName = (String) enumer2.nextElement();
						// The class id is skipped, compared without regard to case, so the
						// folder's definition keeps its own class while every other copied value
						// overwrites the folder's value.
						if (!attrName.equalsIgnoreCase(GlobalObjectClientBean.CLASSID_ATTRIBUTE))
						{
							final AttributeValue av = (AttributeValue) singleAttr.get(attrName);
							newDef.setAttribute(attrName,
									av);
						}
					}
				}
			}
		}
	}
}
