<%-- showList of d4wExeManProfileListSetStandardAction: the same page as the roiwebui_module's. --%><jsp:include page="/roiwebui_module/List.jsp"/>
