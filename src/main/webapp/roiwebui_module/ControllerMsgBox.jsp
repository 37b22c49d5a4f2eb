<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- Global forward showControllerMsgBox: the message box of MsgBoxHelper.showControllerMsgBox. --%>
<%@ include file="MsgBox.jspf" %>
