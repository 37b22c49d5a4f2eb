/*
 * Adds no methods to SuperObjectRemote, and RelationObjectRemote and several others build on it.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface InternalObjectRemote extends SuperObjectRemote
{
}
