<%@ page contentType="text/html; charset=UTF-8" %>
<%-- A forum contribution (D4wForumMainTabLoadAction of the view masks): its subject, its last
     author and change, its description and its text. The load action puts the text (HTML escaped,
     lines broken by <br>) into the session under the name that the form's "text" holds, unless the
     tab's StoreContetInto is ActionForm. --%><%
valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm forumForm = (valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm) request.getAttribute("GenericViewMaskActionForm");
Object text = forumForm.getAttribute("text");
if (text != null && session.getAttribute(text.toString()) != null) {
    text = session.getAttribute(text.toString());
}
Object subject = forumForm.getAttribute("subject");
Object lastModifier = forumForm.getAttribute("lastModifier");
Object lastModifyDate = forumForm.getAttribute("lastModifyDate");
Object description = forumForm.getAttribute("description");
// shown here in their HTML form, not again as plain attributes by the view mask
forumForm.getAttributes().remove("text");
forumForm.getAttributes().remove("description");
%><h3><%= subject == null ? "" : org.apache.struts.util.ResponseUtils.filter(subject.toString()) %></h3>
<p><small><%= lastModifier == null ? "" : org.apache.struts.util.ResponseUtils.filter(lastModifier.toString()) %>, <%= lastModifyDate == null ? "" : lastModifyDate %></small></p>
<p><i><%= description == null ? "" : description %></i></p>
<p><%= text == null ? "" : text %></p>
