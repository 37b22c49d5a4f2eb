/*
 * Entity remote interface with one call, which returns a raw, untyped java.util.Hashtable.
 */
package valdator.roi.ejb.interfaces.remote;

public interface AttributeObjectEntityRemote extends DataBaseObjectEntityRemote {
    public java.util.Hashtable getAttributeObjectHash() throws java.rmi.RemoteException, Exception;
}
