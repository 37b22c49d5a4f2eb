/*
 * Empty subtype of SuperObjectEntityRemote, usable wherever that entity type is expected.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface InternalObjectEntityRemote extends SuperObjectEntityRemote
{
}
