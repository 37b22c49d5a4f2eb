/*
 * Adds a query and a display query to the list holder, and copies them and the area name onto a
 * SearchListActionForm before the base copy runs.
 */
package valdator.roiwebui.list.actionforms;

public class SearchListHolderActionForm extends BaseListHolderActionForm
{
	private String query = null;
	private String displayQuery = null;
	
	/**
	 * Shadows the base field, and since getAreaName is overridden, the base copyValues also reads
	 * "Search" unless this is set to null.
	 */
	private String areaName = "Search";
	
	public void copyValues(BaseListActionForm actionForm)
	{
		// The target must be a SearchListActionForm, or this cast throws ClassCastException.
		SearchListActionForm searchActionForm = (SearchListActionForm)actionForm;

		if ( getQuery() != null )
		{
			searchActionForm.setQuery(getQuery());
		}
		if ( getDisplayQuery() != null )
		{
			searchActionForm.setDisplayQuery(getDisplayQuery());
		}
		if ( getAreaName() != null )
		{
			searchActionForm.setAreaName(getAreaName());
		}

		super.copyValues( actionForm );
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
	
	public String getDisplayQuery() {
		return displayQuery;
	}

	public void setDisplayQuery(String displayQuery) {
		this.displayQuery = displayQuery;
	}


	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}


}
