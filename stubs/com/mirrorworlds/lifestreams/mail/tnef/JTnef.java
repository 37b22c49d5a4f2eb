package com.mirrorworlds.lifestreams.mail.tnef;

import java.io.InputStream;

import net.freeutils.tnef.Message;
import net.freeutils.tnef.TNEFInputStream;

/**
 * Stands in for the TNEF (winmail.dat) reader com.mirrorworlds.lifestreams.mail.tnef.JTnef:
 * reads the stream with the served net.freeutils:jtnef.
 */
public class JTnef
{
    /**
     * Reads a TNEF stream; throws when the stream is not TNEF.
     */
    public static TnefMessage createTnefMessage(InputStream is) throws Exception
    {
        return new TnefMessage(new Message(new TNEFInputStream(is)));
    }
}
