package valdator.roiprotocols.smtpextern.storage;

import valdator.roiprotocols.smtpextern.common.SmtpExternSession;

import java.io.File;
import java.util.Vector;

/**
 * Legt ein angeliefertes .eml-File fuer die angegebenen Adressen ab.
 */
public interface MailStorageInterface
{
  /**
   * Stores the delivered file for the given recipient addresses; names may be null, which the
   * shown implementation treats as nothing to store.
   */
  public abstract void store(SmtpExternSession session, File mailFile, Vector names) throws Exception;

}
