/*
 * Holds the eventType, forceTimePhasedAction and value properties of a JMS message; getKey joins
 * them into one string.
 */
package valdator.roi.ejb.mbeans;

import javax.jms.Message;

public class IntMsgBean 
{
	private long queueTime 		    = 0l;	
	private String eventType 		= null;
	private String forceTS 			= null;	
	private Long objectId 			= null;
	
	public IntMsgBean(Message msg) 
	{
		// Any failure while reading properties is ignored, and the fields not yet read stay null.
		// The value is kept only when it is a Long.
		try	{
			eventType 	 = (String)msg.getObjectProperty("eventType");
			forceTS 	 = (String)msg.getObjectProperty("forceTimePhasedAction");
			
			Object object = msg.getObjectProperty("value");
			if(object instanceof Long) {
				objectId =  (Long)object;		
			}
		}
		catch(Exception ignored){
		}
	}
	
	public String getKey() {
		// Null parts print as "null"; for example, objectId 42 with no forceTS gives
		// "<eventType>_42_null".
		return eventType + "_" + objectId + "_" + forceTS;
	}
	
	/**
	 * Starts at 0 and changes only through setQueueTime.
	 */
	public long getQueueTime() {
		return queueTime;
	}
	
	public void setQueueTime(long l) {
		queueTime = l;
	}
	
	public String getEventType() {
		return eventType;
	}
	
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
	public String getForceTS() {
		return forceTS;
	}
	
	public void setForceTS(String forceTS) {
		this.forceTS = forceTS;
	}
	
	public Long getObjectId() {
		return objectId;
	}
	
	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

}
