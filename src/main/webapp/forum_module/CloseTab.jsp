<%-- closeTab of the module's actions: the same page as the roiwebui_module's. --%><jsp:include page="/roiwebui_module/CloseTab.jsp"/>
