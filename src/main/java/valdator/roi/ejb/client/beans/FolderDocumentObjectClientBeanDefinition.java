/*
 * Collects the settings for a folder document before it is created. The constructors bind it to a
 * session controller and to the document class name or a caller-given subclass name. The format
 * and block size go into the inherited attribute map through setAttribute, while the content
 * stream is held in a plain field beside them. getFormat reads the format attribute back and
 * resolves it to a client bean through the session controller, giving null when the attribute is
 * unset.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.InputStream;
import java.io.Serializable;

public class FolderDocumentObjectClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

	/**
	 * Kept outside the attribute map, so it stays null until setContentStream is called and
	 * getContentStream returns exactly what was stored.
	 */
	private InputStream contentStream = null;

	public FolderDocumentObjectClientBeanDefinition(SessionController sessionController) throws java.lang.Exception {
		super(sessionController, FolderDocumentObjectClientBean.CLASS_NAME);
	}

	public FolderDocumentObjectClientBeanDefinition(SessionController sessionController, String className) throws java.lang.Exception {
		super(sessionController, className);
	}

	public void setContentStream(java.io.InputStream is) throws Exception {
		this.contentStream = is;
	}

    public InputStream getContentStream() throws Exception
	{
        return this.contentStream;
	}

	public void setFormat(FormatObjectClientBean formatObject) throws Exception {
		this.setAttribute(FolderDocumentObjectClientBean.FORMATOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(formatObject));
	}

	public FormatObjectClientBean getFormat() throws java.lang.Exception {
	    AttributeValue attributeValue = this.getAttribute(FolderDocumentObjectClientBean.FORMATOBJECT_ATTRIBUTE);
	    FormatObjectClientBean format = null;
	    if(attributeValue != null){
	        // The stored attribute value is turned back into a bean with this definition's session
	        // controller, so the cast holds only if a FormatObjectClientBean was stored under this
	        // attribute.
	        format = (FormatObjectClientBean)attributeValue.getInternalObjectClientBean(this.sessionController);
	    }
		return format;
	}

	public void setBlockSize(long blockSize) throws Exception {
		this.setAttribute(FolderDocumentObjectClientBean.BLOCKSIZE_ATTRIBUTE, AttributeValue.newAttributeValueObject(blockSize));
	}

	/**
	 * Writes the same format attribute as setFormat, so whichever of the two is called last wins.
	 */
	public void setFormatObject(FormatObjectClientBean value) throws java.lang.Exception {
		setAttribute(FolderDocumentObjectClientBean.FORMATOBJECT_ATTRIBUTE,	AttributeValue.newAttributeValueObject(value));
	}

}
