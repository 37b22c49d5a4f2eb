<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- hardLockAction's, sessionLockAction's and unLockAction's finishLocking: the action is done (FinishReload.jspf with its FinishLockingActionForm). --%>
<% String finishFormName = "FinishLockingActionForm"; %>
<%@ include file="FinishReload.jspf" %>
