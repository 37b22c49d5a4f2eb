/*
 * Holds one quick search entry: a name, a text key, a parameter access identifier, a search option
 * and a sort order. Each is set and read through plain accessors.
 */
package valdator.roiwebui.pagecontrol.beans;

public class QuickSearchControlBean
{
  private String name = null;
  private String textKey = null;
  private String parameterAccessIdentifier = null;
  private String searchOption = null;
  /**
   * An Integer rather than an int, so it stays null until set, which keeps an unset order apart
   * from 0. Code that sorts on it must handle null.
   */
  private Integer sortOrder = null;

  public String getName ()
  {
    return name;
  }

  public void setName (String name)
  {
    this.name = name;
  }

  public String getTextKey ()
  {
    return textKey;
  }

  public void setTextKey (String textKey)
  {
    this.textKey = textKey;
  }

  public String getParameterAccessIdentifier ()
  {
    return parameterAccessIdentifier;
  }

  public void setParameterAccessIdentifier (String parameterAccessIdentifier)
  {
    this.parameterAccessIdentifier = parameterAccessIdentifier;
  }

  public String getSearchOption ()
  {
    return searchOption;
  }

  public void setSearchOption (String searchOption)
  {
    this.searchOption = searchOption;
  }

  public Integer getSortOrder ()
  {
    return sortOrder;
  }

  public void setSortOrder (Integer sortOrder)
  {
    this.sortOrder = sortOrder;
  }
}
