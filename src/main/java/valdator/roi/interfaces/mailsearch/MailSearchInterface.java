/*
 * Declares one lookup that returns a raw ArrayList of mail addresses for a given session
 * controller and mandator string, and may throw any Exception.
 */
package valdator.roi.interfaces.mailsearch;

import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;

public interface MailSearchInterface {

	public ArrayList getMailAddresses(SessionController sc, String mandator) throws Exception;

}
