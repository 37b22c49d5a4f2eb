/*
 * Empty subtype of AccessControlListObjectRemote, inheriting all of its operations.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface SystemAclObjectRemote extends AccessControlListObjectRemote
{
}
