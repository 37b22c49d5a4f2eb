/*
 * Empty extension of FolderObjectRemote that declares no remote methods.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface RecyclingObjectRemote extends FolderObjectRemote
{
}
