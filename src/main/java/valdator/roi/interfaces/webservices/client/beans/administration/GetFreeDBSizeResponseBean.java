/*
 * Response bean that adds a single long free database size to BaseResponseBean.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class GetFreeDBSizeResponseBean extends BaseResponseBean {

	/**
	 * Starts at -1 rather than 0, so a size that was never set differs from a real value of zero.
	 */
	private long freeDBSize = -1;

	public GetFreeDBSizeResponseBean() {

	}

	public long getFreeDBSize() {
		return freeDBSize;
	}

	public void setFreeDBSize(long freeDBSize) {
		this.freeDBSize = freeDBSize;
	}

}
