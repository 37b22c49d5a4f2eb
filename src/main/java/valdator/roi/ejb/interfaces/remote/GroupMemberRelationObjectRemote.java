/*
 * Adds no methods, so its remote contract is exactly RelationObjectRemote's.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface GroupMemberRelationObjectRemote extends RelationObjectRemote
{
}
