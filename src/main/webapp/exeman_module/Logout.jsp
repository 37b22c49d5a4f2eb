<%-- Global forward of the exeman_module: the same page as the roiwebui_module's. --%><jsp:include page="/roiwebui_module/Logout.jsp"/>
