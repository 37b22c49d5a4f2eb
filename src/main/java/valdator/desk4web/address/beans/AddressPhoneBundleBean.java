package valdator.desk4web.address.beans;

import java.util.ArrayList;

/**
 * Groups the phone entries that share one phone type.
 */
public class AddressPhoneBundleBean
{  
  /****************************************************************************
   * __privat_
   ****************************************************************************/
  private String phoneType = null; 
  
  /**
   * Raw list, null until setPhones is called; callers must handle null as well as empty.
   */
  private ArrayList phones = null; 
  
  /****************************************************************************
   * __public_
   ****************************************************************************/
  public AddressPhoneBundleBean ()
  {
  }

  /**
   * @return Returns the phoneType.
   */
  public String getPhoneType()
  {
    return( this.phoneType );
  }
  
  /**
   * @param phoneType The phoneType to set.
   */
  public void setPhoneType( String phoneType )
  {
    this.phoneType=phoneType;
  }
  
  /**
   * @return Returns the phones.
   */
  public ArrayList getPhones()
  {
    // Returns the stored list itself, so changes by the caller show up in this bean.
    return( this.phones );
  }
  
  /**
   * @param phones The phones to set.
   */
  public void setPhones(ArrayList phones)
  {
    this.phones=phones;
  }
}
