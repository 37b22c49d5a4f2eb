/*
 * Adds nothing to GlobalObjectRemote, so its relation, folder and ACL calls apply unchanged.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface PropertyObjectRemote extends GlobalObjectRemote
{
}
