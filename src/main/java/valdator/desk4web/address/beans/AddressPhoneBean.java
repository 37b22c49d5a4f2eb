package valdator.desk4web.address.beans;

/**
 * Plain holder for one phone number of an address; fields start as null or false and nothing here
 * validates or formats them.
 */
public class AddressPhoneBean
{  
  /****************************************************************************
   * __privat_
   ****************************************************************************/
  private String phoneType = null; 
  private String completeNumber = null; 
  private boolean defaultNumber = false; 
  /**
   * Flag the caller sets on the final entry of a list, so a view can tell where the list ends;
   * this bean never computes it.
   */
  private boolean isLast = false; 
  
  /****************************************************************************
   * __public_
   ****************************************************************************/
  public AddressPhoneBean ()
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
  public void setPhoneType(String phoneType)
  {
    this.phoneType=phoneType;
  }
  
  /**
   * @return Returns the defaultNumber.
   */
  public boolean getDefaultNumber()
  {
    return( this.defaultNumber );
  }
  
  /**
   * @param defaultNumber The defaultNumber to set.
   */
  public void setDefaultNumber(boolean defaultNumber)
  {
    this.defaultNumber=defaultNumber;
  }
  
  /**
   * @return Returns the completeNumber.
   */
  public String getCompleteNumber()
  {
    return( this.completeNumber );
  }
  
  /**
   * @param completeNumber The completeNumber to set.
   */
  public void setCompleteNumber(String completeNumber)
  {
    this.completeNumber=completeNumber;
  }
  
  /**
   * Named getIsLast rather than isIsLast, so bean-property lookups see the property as "isLast".
   */
  public boolean getIsLast()
  {
    return( this.isLast );
  }
  
  public void setIsLast(boolean isLast)
  {
    this.isLast=isLast;
  }
}
