/*
 * Builds the search conditions for the trash can list and runs that search against the global
 * object class. generateFilterArrays must run first: it fills five parallel arrays (attribute,
 * value, qualifier, ignore-case flag, clause) from the form's filter bean. If the form has no
 * filter bean, it uses a default covering the last day and writes that default back into the form.
 * getItemContainer then passes those arrays to the session controller and wraps each hit for
 * display. getTotalObjectsCount runs its own count-only search with fixed conditions and never
 * reads the arrays.
 */
package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;
import valdator.roiwebui.editmasks.trashcanfilter.beans.TrashCanFilterBean;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.TrashCanListActionForm;
import valdator.roiwebui.list.common.TrashCanItemContainer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class TrashCanListLoadHelper extends BaseListLoadHelper
{
	
	/**
	 * Taken from the request's web session in the constructor and shared by every search this
	 * helper runs.
	 */
	private SessionController sessionController = null;
	
	/**
	 * Only ever assigned true in this class. Once a condition or the default filter has been
	 * applied, it stays true for the life of this helper.
	 */
	private boolean filterActive = false;
	
	/**
	 * The five arrays are parallel, so index i of each describes one condition. They stay null
	 * until generateFilterArrays sizes and fills them, and getItemContainer hands them on as they
	 * are.
	 */
	private String[] attributes = null;
	private Object[] values = null;
	private int[] qualifiers = null;
	private boolean[] ignoreCases = null;
	private int[] clauses = null;	
	
	public TrashCanListLoadHelper(WebContext webContext, HttpServletRequest request) throws Exception
	{
		super(webContext, request);
		
		SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
		this.sessionController = sessionController;
	}
	
	
	/**
	 * Each user-supplied filter field adds at most one condition. The main-object condition is
	 * always added last, so the arrays hold between 1 and 6 entries.
	 */
	public void generateFilterArrays(TrashCanListActionForm listForm) throws Exception
	{
		TrashCanFilterBean filterBean = listForm.getFilterBean();
		
		if (filterBean != null)
		{
			ArrayList filterList = new ArrayList();

			// An empty name counts as no filter. A non-empty name becomes a LIKE condition, and
			// like every FilterAttributesBean it ignores case.
			if (filterBean.getName() != null && filterBean.getName().length() > 0)
			{
				filterList.add(new FilterAttributesBean(GlobalObjectClientBean.NAME_ATTRIBUTE, filterBean.getName(), SearchClass.LIKE));
				filterActive = true;
			}
			
			if (filterBean.getLastModifier() != null && filterBean.getLastModifier().length() > 0)
			{
				// The typed name is resolved to a user object, and that object is the compared
				// value. If no user matches, the condition is dropped and this step leaves
				// filterActive untouched.
				DirectoryUserObjectClientBean userObject = sessionController.getUserByName(filterBean.getLastModifier());
				if (userObject != null)
				{
					filterList.add(new FilterAttributesBean(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE, userObject, SearchClass.EQUAL));
					filterActive = true;
				}
			}
			
			if (filterBean.getFromDate() != null)
			{
				// The from and to dates both bound the update date inclusively. Setting both to
				// the same instant matches only objects updated at exactly that instant.
				filterList.add(new FilterAttributesBean(GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE, filterBean.getFromDate(), SearchClass.GREATER_THAN_EQUAL));
				filterActive = true;
			}

			if (filterBean.getToDate() != null)
			{
				filterList.add(new FilterAttributesBean(GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE, filterBean.getToDate(), SearchClass.LESS_THAN_EQUAL));
				filterActive = true;
			}

			if (filterBean.getExpirationDate() != null)
			{
				// Strictly greater than, unlike the inclusive update-date bounds.
				filterList.add(new FilterAttributesBean(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, filterBean.getExpirationDate(), SearchClass.GREATER_THAN));
				filterActive = true;
			}

			// only main objects
			filterList.add(new FilterAttributesBean(GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE, "roi_0.ID", SearchClass.IN));

			// With name, modifier, both dates and the expiration date all set, filterLen is 6.
			// With none of them set, it is 1, holding only the main-object condition.
			int filterLen = filterList.size();

			attributes = new String[filterLen];
			values = new Object[filterLen];
			qualifiers = new int[filterLen];
			ignoreCases = new boolean[filterLen];
			clauses = new int[filterLen];
			
			for(int i = 0; i < filterLen; i++) 
			    setFilterArray((FilterAttributesBean)filterList.get(i), i);
		} else
		{		
			// default filter: objects deleted within the last day
			Date now = new Date();
			// 24 * 60 * 60 * 1000 = 86,400,000 ms, so the lower bound lies exactly 24 hours before
			// now.
			Date yesterday = new Date(now.getTime() - 86400000L);
			// Uses the same epoch date and GREATER_THAN qualifier that getTotalObjectsCount uses for the
			// expiration date condition.
			Date expirationselectdate = new Date(0);			
			attributes = new String[]{GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE, GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE};
			values = new Object[]{expirationselectdate, yesterday, "roi_0.ID"};
			qualifiers = new int[]{SearchClass.GREATER_THAN, SearchClass.GREATER_THAN_EQUAL, SearchClass.IN};
			ignoreCases = new boolean[]{false, false, false};
			// Default conditions use the AND clause like FilterAttributesBean, but compare without
			// ignoring case.
			clauses = new int[]{SearchClass.AND, SearchClass.AND, SearchClass.AND};
			
			// On the next call the form now has a filter bean, so the first branch builds
			// from-date >= yesterday, expiration > epoch and the main-object condition. These
			// match this default except that they ignore case, and the stored yesterday is reused
			// rather than recomputed.
			filterBean = new TrashCanFilterBean();
			filterBean.setFromDate(yesterday);
			filterBean.setExpirationDate(expirationselectdate);
			listForm.setFilterBean(filterBean);
			
			filterActive = true;
		}
		
	}
	
	
	/**
	 * Copies one bean into slot pos of every array, which keeps them aligned. The arrays must
	 * already be sized larger than pos.
	 */
	private void setFilterArray(FilterAttributesBean filterBean, int pos)
	{
		attributes[pos] = filterBean.getAttribute();
		values[pos] = filterBean.getValue();
		qualifiers[pos] = filterBean.getQualifier();
		ignoreCases[pos] = filterBean.getIgnoreCase();
		clauses[pos] = filterBean.getClause();
	}
	
	
	public TrashCanItemContainer[] getItemContainer(BaseListActionForm listForm) throws Exception
	{
		// Depends on the arrays from generateFilterArrays; before that call all five are null.
		SuperObjectClientBean[] trashCanItems = sessionController.getSuperObjectByAttributes(sessionController, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME), attributes, values, qualifiers, ignoreCases, clauses, null, null);

		// Stays null when the search returns null, so callers get null instead of an empty array.
		TrashCanItemContainer[] itemContainer = null;
		
		if (trashCanItems != null)
		{
			int len = trashCanItems.length;
	
			itemContainer = new TrashCanItemContainer[len];
			
			// Results keep the search order, and each is wrapped with a null second argument and
			// the form's display identifier.
			for (int i = 0; i < len; i++) 
			{
				// create the item container
				itemContainer[i] = new TrashCanItemContainer(trashCanItems[i], null, listForm.getDisplayIdentifier());
			}
		}
		
		return itemContainer;		
	}

	
	public int getTotalObjectsCount() throws Exception
	{
		// Count-only search, configured in full before openSearch. The counter is read after
		// opening and before closeSearch.
		SearchClass sc = new SearchClass(sessionController);

		sc.setBindOn();
		sc.setCountOnly();
		sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME});
		sc.setAttribute(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date(0), false, SearchClass.GREATER_THAN);
		sc.setAttribute(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE, "roi_0.ID", false, SearchClass.IN);
		sc.setSearchClauseAND();

		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
		int count = sc.getSelectCounter();
		sc.closeSearch();

		return count;
	}

	
	/**
	 * Holds one search condition; every instance starts with ignoreCase true and clause AND, and
	 * only the constructor sets them.
	 */
	private class FilterAttributesBean 
	{
		
		/**
		 * Only the constructor sets ignoreCase and clause, so every condition from
		 * generateFilterArrays is a case-insensitive AND.
		 */
		public FilterAttributesBean(String attr, Object val, int qual)
		{
			this.attribute = attr;
			this.value = val;
			this.qualifier = qual;
			
			this.ignoreCase = true;
			this.clause = SearchClass.AND;
		}
		
		private String attribute = null;
		
		private Object value = null;
		
		private int qualifier = 0;
		
		private boolean ignoreCase = true;
		
		private int clause = 0;
		

		public String getAttribute()
		{
			return attribute;
		}
		
		
		public void setAttribute(String attribute)
		{
			this.attribute = attribute;
		}
		
		
		public Object getValue()
		{
			return value;
		}
		
		
		public void setValue(Object value)
		{
			this.value = value;
		}
		
		
		public int getQualifier()
		{
			return qualifier;
		}
		
		
		public void setQualifier(int qualifier)
		{
			this.qualifier = qualifier;
		}
		
		
		public boolean getIgnoreCase()
		{
			return ignoreCase;
		}
		
		
		public void setIgnoreCase(boolean ignoreCase)
		{
			this.ignoreCase = ignoreCase;
		}
		
		
		public int getClause()
		{
			return clause;
		}
		
		
		public void setClause(int clause)
		{
			this.clause = clause;
		}
		
	}
	

	/**
	 * @return Returns the filterActive.
	 */
	public boolean getFilterActive()
	{
		return filterActive;
	}

}
