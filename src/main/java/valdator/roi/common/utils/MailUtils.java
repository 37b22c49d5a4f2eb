/*
 * Collects the From addresses the logged-in user may send with, as a list of SenderAddressBean. It
 * first adds the SenderAddresses configured in MetaDb for each of the user's groups. It then adds
 * the user's email profile addresses, unless any group sets OnlySenderAddresses to true. Last come
 * semicolon-separated addresses from the roi application profile
 * "valdator.roi.SendingEmailAddress". Duplicates are kept, and the list order follows these three
 * sources.
 */
package valdator.roi.common.utils;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.common.beans.SenderAddressBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class MailUtils
{
	private SessionController sessionController = null;


	public MailUtils(SessionController sessionController)
	{
		this.sessionController = sessionController;
	}


	public ArrayList getAllSenderAddresses() throws Exception
	{
		DirectoryUserObjectClientBean user = sessionController.getLoginUser();

		ArrayList senderAddressList = new ArrayList();
		// One group with "true" is enough; later groups cannot reset the flag.
		boolean onlySenderAddresses = false;

		try
		{
			MetaDb metaDb = sessionController.getMetaDbInstance();
			Vector groups = metaDb.getAllGroupsOfUser();
			if (groups != null)
			{
				int len = groups.size();
				for (int i = 0; i < len; i++)
				{
					String[] senderAddresses = null;
					// For example, group "sales" gives
					// MAIN_GROUP_MANAGEMENT/sales/roiwebui/control/mail/, to which each property
					// name is appended.
					String metaDbPath = "MAIN_GROUP_MANAGEMENT/" + groups.get(i) + "/roiwebui/control/mail/";

					// A MetaDbException for a missing property is caught per property, so the
					// remaining properties and groups are still read.
					try
					{
						String[] osa = metaDb.getSimplePropertyValue(metaDbPath + "OnlySenderAddresses");
						if (osa != null
							&& osa.length > 0
							&& osa[0].trim().equalsIgnoreCase("true"))
						{
							onlySenderAddresses = true;
						}
					}
					catch (MetaDbException e)
					{;}

					try
					{
						senderAddresses = metaDb.getSimplePropertyValue(metaDbPath + "SenderAddresses");
					}
					catch (MetaDbException e)
					{;}

					if (senderAddresses != null)
					{
						int senderAddrLen = senderAddresses.length;
						for (int j = 0; j < senderAddrLen; j++)
						{
							SenderAddressBean sab = new SenderAddressBean();
							sab.setFromAddress(senderAddresses[j]);
							senderAddressList.add(sab);
						}
					}
				}
			}
		}
		catch (MetaDbException e)
		{
			// A failure here skips only the group-based addresses; the profile sources below are
			// still added.
			e.printStackTrace();
		}

		// the email user profiles are skipped if a group allows only the configured sender addresses
		if (!onlySenderAddresses)
		{
			// standard Email-Usprofiles
			EmailUserProfileObjectClientBean[] emailUser = user.getEmailUserProfiles();
			if (emailUser != null)
			{
				int len = emailUser.length;
				for (int i = 0; i < len; i++)
				{
					SenderAddressBean sab = new SenderAddressBean();
					sab.setFromAddress(emailUser[i].getEmailAddress());
					// Only the first email profile address is marked as default; group and
					// application addresses never are.
					if (i == 0)
					{
						sab.setDefaultFromAddress(true);
					}
					senderAddressList.add(sab);
				}
			}
		}

		// Application Usprofiles
		AppUserProfileObjectClientBean aupocb
			= user.getApplicationUserProfile("roi", "valdator.roi.SendingEmailAddress");
		if (aupocb != null)
		{
			// For example, the value "first ; second" yields two beans, "first" and "second".
			StringTokenizer st = new StringTokenizer(aupocb.getAppValue(), ";");
			int len = st.countTokens();
			for (int i = 0; i < len; i++)
			{
				SenderAddressBean sab = new SenderAddressBean();
				// The pattern removes every whitespace character, including any inside a token,
				// not just leading or trailing ones.
				sab.setFromAddress(st.nextToken().replaceAll("[\\s]*", ""));
				senderAddressList.add(sab);
			}
		}

		return senderAddressList;
	}
}
