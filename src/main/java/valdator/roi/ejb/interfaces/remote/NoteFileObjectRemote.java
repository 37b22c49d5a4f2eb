/*
 * Inherits everything from ObjectFileObjectRemote and adds no methods.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface NoteFileObjectRemote extends ObjectFileObjectRemote
{
}
