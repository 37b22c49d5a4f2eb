/*
 * Empty extension of FolderDocumentObjectRemote with no added remote calls.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface MailObjectRemote extends FolderDocumentObjectRemote
{
}
