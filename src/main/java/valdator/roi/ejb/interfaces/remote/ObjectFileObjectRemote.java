/*
 * Empty subtype of FileObjectRemote, which NoteFileObjectRemote extends.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface ObjectFileObjectRemote extends FileObjectRemote
{
}
