<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- Global forward showFunctionIFMsgBox: the message box of MsgBoxHelper.showFunctionIFMsgBox. --%>
<%@ include file="MsgBox.jspf" %>
