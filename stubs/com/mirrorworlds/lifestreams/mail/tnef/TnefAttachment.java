package com.mirrorworlds.lifestreams.mail.tnef;

import net.freeutils.tnef.Attachment;

/**
 * Stands in for com.mirrorworlds.lifestreams.mail.tnef.TnefAttachment: name and content of an
 * attachment read by the served net.freeutils:jtnef.
 */
public class TnefAttachment
{
    private Attachment attachment;

    TnefAttachment(Attachment attachment)
    {
        this.attachment = attachment;
    }

    public String getFilename()
    {
        return attachment.getFilename();
    }

    /**
     * The content; empty when the attachment has none.
     */
    public byte[] getContentBytes() throws Exception
    {
        if (attachment.getRawData() == null)
            return new byte[0];
        return attachment.getRawData().toByteArray();
    }
}
