/*
 * Marks the documents under a folder as due for a time-phased action. A document is marked once
 * its reference date plus a configured offset has passed. invoke loads the action parameters into
 * fields that the private helpers read, so the helpers depend on invoke having filled them first.
 * The folder tree is walked depth first. Each item that passes the class and name filters gets a
 * due date from getTimePhasedActionDate. Only items whose date is already reached are updated, and
 * the current time is written as their action date. The fields are overwritten on every invoke of
 * the instance.
 */
package valdator.roi.timephasedaction.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Sets the timephasedactiondate of a document
 */
public class SetTimePhasedAction extends BaseAction {

  private String timeOffset = null;
  private String timeOffsetUnit = null;
  private String timePhasedAction = null;
  private String timeReferenceAttribute = null;
  private String setNextTimePhasedActionDate = null;
  private String[] setToClassNames = null;
  private String[] filter;
  private String filterExclude;

  /**
   * {@inheritDoc}
   */
  public boolean hasAccess(SessionController sessionController, GlobalObjectClientBean clientBean, String action) throws Exception {
    boolean bRet = false;
    // Only folders can run this action, and only with effective access at the AccessLevelSource
    // level.
    if (clientBean instanceof FolderObjectClientBean) {
      String accessLevelSource = super.getMethodParameter(sessionController, "AccessLevelSource", action);
      bRet = clientBean.checkEffectiveAccess(AccessLevel.getAccessLevel(accessLevelSource));
    }
    return bRet;
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasAccess(SessionController sessionController, String className, String action) throws Exception {
    boolean bRet = false;
    // The comparison ignores case; a null className throws here.
    if (className.equalsIgnoreCase(FolderObjectClientBean.CLASS_NAME)) {
      bRet = true;
    }
    return bRet;
  }

  /**
   * {@inheritDoc}
   */
  public void invoke(SessionController sessionController, GlobalObjectClientBean clientBean, String action) throws Exception {
    if (clientBean != null && action != null) {
    	timeOffset = super.getMethodParameter(sessionController, "TimeOffset", action);
    	timeOffsetUnit = super.getMethodParameter(sessionController, "TimeOffsetUnit", action);
    	timePhasedAction = super.getMethodParameter(sessionController, "TimePhasedAction", action);
    	timeReferenceAttribute = super.getMethodParameter(sessionController, "TimeReferenceAttribute", action);
    	setToClassNames = super.getMethodParameterArray(sessionController, "SetToClassNames", action);
    	setNextTimePhasedActionDate = super.getMethodParameter(sessionController, "SetNextTimePhasedActionDate", action);
    	filter = super.getMethodParameterArray(sessionController, "Filter", action);
    	filterExclude = super.getMethodParameter(sessionController, "FilterExclude", action);
    	// With "TRUE" in any case, the invoked folder itself gets the current time as its action
    	// date, independent of the tree walk below.
    	if (setNextTimePhasedActionDate != null && setNextTimePhasedActionDate.equalsIgnoreCase("TRUE")) {
        SuperObjectClientBeanDefinition def = clientBean.getNewDefinition(sessionController);
        def.setSystemOption("doNotEA", "true");
        def.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new java.util.Date()));
        clientBean.update(def);
    	}
      // All five parameters must be present and non-empty, otherwise the tree is not touched.
      if (timeOffset != null && timeOffset.length() > 0 &&
    	    timeOffsetUnit != null && timeOffsetUnit.length() > 0 &&
    	    timePhasedAction != null && timePhasedAction.length() > 0 &&
    	    timeReferenceAttribute != null && timeReferenceAttribute.length() > 0 &&
    	    setToClassNames != null && setToClassNames.length > 0) {
        // hasAccess admits only folders, so the cast relies on callers checking access first.
        FolderObjectClientBean folder = (FolderObjectClientBean) clientBean;
        setTimeBasedActionInternal(sessionController, getItems(folder));
      }
    }
  }

  private void setTimeBasedActionInternal(SessionController sessionController, GlobalObjectClientBean[] items) throws Exception {
    int len = (items != null ? items.length : 0);
    // Every non-null item is marked first and then, if it is a folder, descended into, so nested
    // documents are handled too.
    for(int i=0;i<len;i++) {
      if (items[i] != null) {
        setAction(sessionController, items[i]);
        if (items[i] instanceof FolderObjectClientBean) {
          setTimeBasedActionInternal(sessionController, getItems((FolderObjectClientBean)items[i]));
        }
      }
    }
  }

  private void setAction(SessionController sessionController, GlobalObjectClientBean clientBean) throws Exception {
    if (isSetClassName(clientBean) && matchFilter(clientBean)) {
      Date d = getTimePhasedActionDate(clientBean);
      if (d != null) {
        // Objects that are locked, locked for the session, or listed by id in
        // OpenFileHelper.randomFileHash are skipped and only logged.
        if (clientBean.isLocked() || clientBean.isLockedForSession() ||
            OpenFileHelper.randomFileHash.containsKey(""+clientBean.getId())) {
          System.err.println("Object is still in use, do not set TimePhasedAction: "+clientBean.getId());
        }
        else {
          SuperObjectClientBeanDefinition def = clientBean.getNewDefinition(sessionController);
          def.setSystemOption("doNotEA", "true");
          def.setSystemOption("forceTimePhasedAction", "true");
          def.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(d));
          // The current last modifier is written back explicitly along with the new date and
          // action name.
          def.setAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE, AttributeValue.newAttributeValueObject(clientBean.getLastModifier()));
          def.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(timePhasedAction));
          clientBean.update(def);
          System.err.println("SetTimePhasedAction to : "+clientBean.getName()+", Action : "+timePhasedAction+", Date : "+d);
        }
      }
    }
  }

  private Date getTimePhasedActionDate(GlobalObjectClientBean clientBean) throws Exception {
    // A non-numeric TimeOffset throws NumberFormatException; a negative offset moves the due date
    // backwards.
    int iTimeOffset = Integer.parseInt(timeOffset);
    Date dRet = null;
    // A date is computed only for items that lack an action name or an action date, so already
    // scheduled items keep theirs.
    if (clientBean.getTimePhasedAction() == null || clientBean.getTimePhasedAction().length() == 0 ||
        clientBean.getTimePhasedActionDate() == null) {
      // The reference attribute is looked up by its upper-cased name and must hold a date.
      Date d = clientBean.getAttribute(timeReferenceAttribute.toUpperCase()).getDate();
      Date dAct = new Date(System.currentTimeMillis());
      // Date.getYear counts from 1900, which is why 1900 is added back when the calendar is built.
      int year = d.getYear();
      int month = d.getMonth();
      int date = d.getDate();
      int hours = d.getHours();
      int minutes = d.getMinutes();
      int seconds = d.getSeconds();
      // Unit letters are case-sensitive: "m" is months and "M" is minutes.
      if (timeOffsetUnit.equals("y")) {
        year += iTimeOffset;
      }
      else if (timeOffsetUnit.equals("m")) {
        month += iTimeOffset;
      }
      else if (timeOffsetUnit.equals("d")) {
        date += iTimeOffset;
      }
      else if (timeOffsetUnit.equals("h")) {
        hours += iTimeOffset;
      }
      else if (timeOffsetUnit.equals("M")) {
        minutes += iTimeOffset;
      }
      else if (timeOffsetUnit.equals("s")) {
        seconds += iTimeOffset;
      }
      else {
        ExceptionUtils.handleException("TimeOffsetUnit '"+timeOffsetUnit+"' not supported (only: y,m,d,h,M,s)",
                                       "valdator.roi.remote.exception.TimeOffsetUnitNotSupported",
                                       ExceptionUtils.TIMEOFFSETUNITNOTSUPPORTED_CODE);
      }
      // The calendar is lenient, so overflowing fields roll over. For example, month index 10 plus
      // an offset of 5 gives 15, which becomes index 3 of the next year.
      dRet = new GregorianCalendar(1900+year, month, date, hours, minutes, seconds).getTime();
      // A due date already in the past yields the current time. A future due date yields null,
      // meaning the item is not due yet and stays unchanged.
      if (dRet.getTime() < dAct.getTime()) {
        dRet = dAct;
      }
      else {
        dRet = null;
      }
    }
    return dRet;
  }

  private boolean isSetClassName(GlobalObjectClientBean clientBean) throws Exception {
    int len = setToClassNames.length;
    boolean bRet = false;
    for(int i=0;i<len;i++) {
      // The class names are compared ignoring case, and the first hit ends the loop.
      if (setToClassNames[i].equalsIgnoreCase(clientBean.getClassName())) {
        bRet = true;
        break;
      }
    }
    return bRet;
  }

  private boolean matchFilter(GlobalObjectClientBean clientBean) throws Exception {
    boolean bRet = false;
    // In exclude mode the default is to match, and a matching pattern turns that off.
    if (filterExclude != null && filterExclude.equalsIgnoreCase("TRUE")) {
      bRet = true;
    }
    if (filter != null) {
      String name = clientBean.getName();
      int filterLen = filter.length;
      for(int i=0;i<filterLen;i++) {
        // String.matches needs the pattern to cover the whole name. For example, with ".*\.pdf"
        // and the name "a.pdf", include mode returns true and exclude mode returns false.
        if (name.matches(filter[i])) {
          if (filterExclude != null && filterExclude.equalsIgnoreCase("TRUE")) {
            bRet = false;
            break;
          }
          bRet = true;
          break;
        }
      }
    }
    else {
      // Without any filter every name matches, whatever FilterExclude says.
      bRet = true;
    }
    return bRet;
  }

  private GlobalObjectClientBean[] getItems(FolderObjectClientBean folder) throws Exception {
    // Asks the folder for its items with a single EQUAL condition on the action date attribute
    // against Date(0).
    return
      folder.getItems(false,
                      new String[] {GlobalObjectClientBean.CLASS_NAME},
                      new String[] {GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE},
                      new Object[] {new Date(0)},
                      new int[] {SearchClass.EQUAL},
                      new boolean[] {false},
                      new int[] {SearchClass.AND},
                      null, null, null);
  }
}
