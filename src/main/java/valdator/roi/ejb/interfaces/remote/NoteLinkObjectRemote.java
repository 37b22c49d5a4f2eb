/*
 * Empty subtype of LinkObjectRemote, which itself adds nothing to FolderObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface NoteLinkObjectRemote extends LinkObjectRemote
{
}
