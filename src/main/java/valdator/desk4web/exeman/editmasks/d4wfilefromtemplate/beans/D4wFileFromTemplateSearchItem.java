package valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.beans;

public class D4wFileFromTemplateSearchItem {
}
