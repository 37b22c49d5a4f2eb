/*
 * Flags that tell the viewer page which controls to offer for a report; all are false until set.
 */
package valdator.reporting.beans;

public class ReportViewerControlBean
{
	private boolean hasPdfView = false;
	private boolean hasRtfView = false;
	private boolean hasHtmlEdit = false;
	/**
	 * ReportUtils.generateReportTicket sets this to whether a save handler was supplied, replacing
	 * any earlier value.
	 */
	private boolean hasSave = false;
	public boolean getHasPdfView()
	{
		return hasPdfView;
	}

	public void setHasPdfView(boolean hasPdfView)
	{
		this.hasPdfView = hasPdfView;
	}

	public boolean getHasHtmlEdit()
	{
		return hasHtmlEdit;
	}

	public void setHasHtmlEdit(boolean hasHtmlEdit)
	{
		this.hasHtmlEdit = hasHtmlEdit;
	}

	public boolean getHasSave()
	{
		return hasSave;
	}

	public void setHasSave(boolean hasSave)
	{
		this.hasSave = hasSave;
	}

	public boolean getHasRtfView()
	{
		return hasRtfView;
	}

	public void setHasRtfView(boolean hasRtfView)
	{
		this.hasRtfView = hasRtfView;
	}
}
