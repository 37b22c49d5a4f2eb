/*
 * Like InternalObjectRemote it adds no methods, so only the SuperObjectRemote calls apply.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface SessionInfoObjectRemote extends InternalObjectRemote
{
}
