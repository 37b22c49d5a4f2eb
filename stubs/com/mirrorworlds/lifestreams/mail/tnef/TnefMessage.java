package com.mirrorworlds.lifestreams.mail.tnef;

import net.freeutils.tnef.Attachment;
import net.freeutils.tnef.Message;

/**
 * Stands in for com.mirrorworlds.lifestreams.mail.tnef.TnefMessage: the attachments of a TNEF
 * message read by the served net.freeutils:jtnef.
 */
public class TnefMessage
{
    private Message message;

    TnefMessage(Message message)
    {
        this.message = message;
    }

    public int getCount()
    {
        return message.getAttachments().size();
    }

    public TnefAttachment getAttachmentAt(int i)
    {
        return new TnefAttachment((Attachment) message.getAttachments().get(i));
    }
}
