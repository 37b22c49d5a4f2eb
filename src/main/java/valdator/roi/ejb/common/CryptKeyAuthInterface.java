/*
 * Lets an implementation report, through its only method, whether it is privileged for crypting.
 */
package valdator.roi.ejb.common;

public interface CryptKeyAuthInterface
{
  public boolean isPrivilegedForCrypting();
}
