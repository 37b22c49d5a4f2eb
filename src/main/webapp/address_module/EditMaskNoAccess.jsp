<%-- Global forward of the address_module: the same page as the roiwebui_module's. --%><jsp:include page="/roiwebui_module/EditMaskNoAccess.jsp"/>
