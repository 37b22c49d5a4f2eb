<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- disableCheckUserAccessAction's DisableCheckUserAccess: the message that the action left. --%>
<%@ include file="FinishMessage.jspf" %>
