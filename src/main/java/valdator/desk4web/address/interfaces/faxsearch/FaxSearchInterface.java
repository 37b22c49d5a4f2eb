package valdator.desk4web.address.interfaces.faxsearch;

import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;

/**
 * <p>Titel: FaxSearchInterface</p>
 *
 * <p>Schnittstelle zum Ermitteln von Faxnummern.</p>
 */
public interface FaxSearchInterface
{
	/**
	 * Liefert die gesammelten Faxnummern zurueck.
	 *
	 * @param aSessionController roi Session Controller
	 * @param aContext Context, indem bestimmte eingaben hinterlegt werden k&ouml;nnnen
	 */
	public ArrayList getFaxNumbers(SessionController aSessionController, String aContext)
		throws Exception;
 }
