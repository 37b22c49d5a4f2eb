<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- restoreHistoryObjectAction's finishRestoreHistoryObject: the action is done (FinishReload.jspf with its FinishClipBoardActionForm). --%>
<% String finishFormName = "FinishClipBoardActionForm"; %>
<%@ include file="FinishReload.jspf" %>
