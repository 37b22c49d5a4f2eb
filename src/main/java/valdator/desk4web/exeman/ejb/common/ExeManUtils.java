package valdator.desk4web.exeman.ejb.common;

public class ExeManUtils {
}
