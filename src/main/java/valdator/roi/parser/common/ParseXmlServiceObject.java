/*
 * Collects two growing lists: job entries added as strings and server entries added as
 * ParseXmlServerBean objects. The getters return the live Vectors, so callers see and can change
 * this object's own lists.
 */
package valdator.roi.parser.common;

import java.util.Vector;

public class ParseXmlServiceObject {

	private Vector jobs;
	private Vector servers;
	
	public ParseXmlServiceObject() {
		this.jobs = new Vector();
		this.servers = new Vector();
	}

	public Vector getJobs() {
		return jobs;
	}
	
	public void addJobs(String xml) {
		jobs.addElement(xml);
	}

	public Vector getServers() {
		return servers;
	}
	
	public void addServers(ParseXmlServerBean serverBean) {
		servers.addElement(serverBean);
	}
}
