<%-- Global forward of the forum_module: the same page as the roiwebui_module's. --%><jsp:include page="/roiwebui_module/ControllerMsgBox.jsp"/>
