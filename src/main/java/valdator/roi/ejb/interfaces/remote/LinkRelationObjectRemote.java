/*
 * Declares no methods beyond those of AllocationRelationObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface LinkRelationObjectRemote extends AllocationRelationObjectRemote
{
}
