/*
 * Declares nothing beyond ObjectMediaObjectRemote, an empty FileObjectRemote subtype.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface NoteMediaObjectRemote extends ObjectMediaObjectRemote
{
}
