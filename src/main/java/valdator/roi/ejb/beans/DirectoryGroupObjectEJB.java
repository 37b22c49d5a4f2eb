/*
 * Server-side group operations on directory objects: reading a group's member relations, expanding
 * nested groups into a flat member list, and checking membership. The direct-member and parent
 * lookups read group-member relations from the group bean, rightward for members and leftward for
 * parents, and keep only the right or left objects that load and have the wanted type. The
 * recursive expansions collect results in a Hashtable keyed by object id, so each object appears
 * once. They also share a caller-supplied selectedGroups table across the whole recursion to
 * remember which groups were already expanded.
 */
package valdator.roi.ejb.beans;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.SessionBean;

public class DirectoryGroupObjectEJB extends DirectoryObjectEJB implements SessionBean {

	/**
	 * Adds each element of goArr under its id unless that id is already present, so the first
	 * object seen for an id wins; a null array adds nothing. Used to merge a sub-group's expanded
	 * members into the caller's result table.
	 */
	private void copyIntoHash(Hashtable result, GlobalObjectClientBean[] goArr) throws RemoteException, Exception {	
		if(goArr!=null) {
			int len = goArr.length;
			for(int i = 0; i < len; i++) {
				if(!result.containsKey(goArr[i].getId())) result.put(goArr[i].getId(), goArr[i]);
			}
		}		
	}
	
	
	/**
	 * Copies the table's values into an array sized to the table, in the Hashtable's enumeration
	 * order rather than insertion order. Every key must be a Long, otherwise the cast throws
	 * ClassCastException; an empty table yields a zero-length array.
	 */
	public GlobalObjectClientBean[] convertHashtableToObjectArray(Hashtable result) throws RemoteException, Exception {		
		Enumeration enumeration = result.keys();
		Long key = null;
		GlobalObjectClientBean[] goArr = new GlobalObjectClientBean[result.size()];
		int i = 0;
		
		while(enumeration.hasMoreElements()) {
			key = (Long) enumeration.nextElement();
        goArr[i] = (GlobalObjectClientBean) result.get(key);
			i++;
		}
		return goArr;
	}
	
	
	/**
	 * Die ermittelt alle Mitglieder einer Gruppe. Dabei werden untergeordnete Gruppen rekursiv
	 * aufgelöst. Das Ergebnis wird als Array von DirectoryObjectClientBean zurückgeliefert.
	 * 
	 * @param group Gruppe für die alle Mitglieder ermittelt werden sollen.
	 * @param selectedGroups Hashtable die für die rekursiv verarbeitung verwendet wird. Der 
	 * 				Aufrufer muss eine Hashtable übergeben, die nicht null sein darf.
	 */	
	public DirectoryObjectClientBean[] getAllMembers(SessionController sessionController, DirectoryGroupObjectClientBean group, Hashtable selectedGroups) throws RemoteException, Exception {
		DirectoryObjectClientBean[] doRet = null;
		DirectoryObjectClientBean[] members = null;
		DirectoryObjectClientBean[] subMembers = null;
		// Keyed by id so that an object reached both directly and through a sub-group is stored
		// once. Example: members U1 and G1, where G1 holds U2 and U1, give the three entries U1,
		// G1 and U2.
		Hashtable result = new Hashtable();
		
		// A group whose client bean returns null here skips the loop and leaves the result empty.
		members = group.getDirectMembers();
		if(members!=null) {
			int len = members.length;
			for(int i = 0; i < len; i++) {
				if(!result.containsKey(members[i].getId())) result.put(members[i].getId(), members[i]);
				// Groups are both listed as members themselves and expanded; a group whose id is
				// already in selectedGroups is still listed, but its members are not fetched
				// again. The group passed in is not marked by this method, so the caller decides
				// whether it counts as visited.
				if(members[i] instanceof DirectoryGroupObjectClientBean && !selectedGroups.containsKey(members[i].getId())) {
					// The mark is set before the recursive call, so a group that contains itself,
					// directly or through a cycle, is not expanded again while it is being expanded.
					selectedGroups.put(members[i].getId(), "");
					// Mitglieder der Gruppe store and follow the path...
					subMembers = ((DirectoryGroupObjectClientBean) members[i]).getAllMembers(selectedGroups);					
					copyIntoHash(result, subMembers);					
				}
			}
		}
			
		GlobalObjectClientBean[] goArr = this.convertHashtableToObjectArray(result);
		JavaUtil ju = new JavaUtil();
		try {
			// Converts the generic array into the declared element type; if the conversion throws,
			// the exception is caught and null is returned instead of an array.
			doRet = (DirectoryObjectClientBean[]) ju.convertArray(goArr, DirectoryObjectClientBean.class.getName());
		}
		catch(Exception ge) {
		}
		
		return doRet;
	}
	
	
	public DirectoryObjectClientBean[] getAllUserMembers(SessionController sessionController, DirectoryGroupObjectClientBean group, Hashtable selectedGroups) throws RemoteException, Exception {
		DirectoryObjectClientBean[] doRet = null;
		DirectoryObjectClientBean[] members = null;
		DirectoryObjectClientBean[] subMembers = null;
		Hashtable result = new Hashtable();
		
		members = group.getDirectMembers();
		if(members!=null) {
			int len = members.length;
			for(int i = 0; i < len; i++) {
				// Unlike getAllMembers, groups are expanded but not listed, except a group the
				// session controller reports as the world group, which is kept as one entry
				// instead of being resolved. Example: members U1, G1 (holding U2) and the world
				// group W give U1, U2 and W.
				if(members[i] instanceof DirectoryGroupObjectClientBean && !sessionController.isWorldGroup(members[i])) {
					// A group already in selectedGroups is skipped entirely here, neither listed
					// nor expanded again, since only its members would have been added.
					if(!selectedGroups.containsKey(members[i].getId())) {
						selectedGroups.put(members[i].getId(), "");
						// Mitglieder der Gruppe store and follow the path...
						subMembers = ((DirectoryGroupObjectClientBean) members[i]).getAllUserMembers(selectedGroups);					
						copyIntoHash(result, subMembers);					
					}
				}
				else if(!result.containsKey(members[i].getId())) result.put(members[i].getId(), members[i]);
			}
		}
			
		GlobalObjectClientBean[] goArr = this.convertHashtableToObjectArray(result);
		JavaUtil ju = new JavaUtil();
		try {
			doRet = (DirectoryObjectClientBean[]) ju.convertArray(goArr, DirectoryObjectClientBean.class.getName());
		}
		catch(Exception ge) {
		}
		
		return doRet;
	}		
	
	
	/**
	 * Gibt alle direkten Mitglieder der Gruppe zurück
	 * 
	 * @return DirectoryObjectClientBean[]  
	 */		
	public DirectoryObjectClientBean[] getDirectMembers(SessionController sessionController, DirectoryGroupObjectClientBean group) throws RemoteException, Exception {
		DirectoryObjectClientBean[] goRet = null;
		// Members are the right-hand objects of group-member relations whose left side is this
		// group; a relation whose right object fails to load or is not a DirectoryObjectClientBean
		// is skipped through the caught exception.
		RelationObjectClientBean[] relArr = group.getRightwardRelations(GroupMemberRelationObjectClientBean.CLASS_NAME);
		if(relArr!=null) {
			Vector vRel = new Vector();						
			int len = relArr.length;
			DirectoryObjectClientBean docb = null;
			for(int i = 0; i < len; i++) {
				try {
					docb = (DirectoryObjectClientBean) relArr[i].getRightObject();
				}
				catch(Exception e) {
					docb = null;
				}
				if(docb!=null)vRel.addElement(docb);
			}
		
			len = vRel.size();
			// Returns null, not an empty array, when there are no relations or none of them
			// yielded a member.
			if(len>0) {
				goRet = new DirectoryObjectClientBean[len];
				for(int i = 0; i < len; i++) goRet[i] = (DirectoryObjectClientBean) vRel.elementAt(i);
			}											 
		}
		return goRet;
	}
	
	
	/**
	 * Gibt alle direkten Personen-Mitglieder der Gruppe zurück
	 * 
	 * @return DirectoryUserObjectClientBean[]  
	 */		
	public DirectoryUserObjectClientBean[] getDirectUserMembers(SessionController sessionController, DirectoryGroupObjectClientBean group) throws RemoteException, Exception {
		DirectoryUserObjectClientBean[] goRet = null;
		// Same relation walk as getDirectMembers, keeping only user objects, so nested groups are
		// left out.
		RelationObjectClientBean[] relArr = group.getRightwardRelations(GroupMemberRelationObjectClientBean.CLASS_NAME);
		if(relArr!=null) {
			Vector vRel = new Vector();						
			int len = relArr.length;
			DirectoryObjectClientBean docb = null;
			for(int i = 0; i < len; i++) {
				try {
					docb = (DirectoryObjectClientBean) relArr[i].getRightObject();
				}
				catch(Exception e) {
					docb = null;
				}
				if(docb!=null && docb instanceof DirectoryUserObjectClientBean)vRel.addElement(docb);
			}
		
			len = vRel.size();
			if(len>0) {
				goRet = new DirectoryUserObjectClientBean[len];
				for(int i = 0; i < len; i++) goRet[i] = (DirectoryUserObjectClientBean) vRel.elementAt(i);
			}											 
		}
		return goRet;
	}


	/**
	 * Gibt alle direkten Gruppenmitglieder der Gruppe zurück 
	 * 
	 * @return DirectoryGroupObjectClientBean[]
	 */		
	public DirectoryGroupObjectClientBean[] getDirectGroupMembers(SessionController sessionController, DirectoryGroupObjectClientBean group) throws RemoteException, Exception {
		DirectoryGroupObjectClientBean[] goRet = null;
		// Same relation walk as getDirectMembers, keeping only group objects.
		RelationObjectClientBean[] relArr = group.getRightwardRelations(GroupMemberRelationObjectClientBean.CLASS_NAME);
		if(relArr!=null) {
			Vector vRel = new Vector();						
			int len = relArr.length;
			DirectoryObjectClientBean docb = null;
			for(int i = 0; i < len; i++) {
				try {
					docb = (DirectoryObjectClientBean) relArr[i].getRightObject();
				}
				catch(Exception e) {
					docb = null;
				}
				if(docb!=null && docb instanceof DirectoryGroupObjectClientBean) vRel.addElement(docb);
			}
		
			len = vRel.size();
			if(len>0) {
				goRet = new DirectoryGroupObjectClientBean[len];
				for(int i = 0; i < len; i++) goRet[i] = (DirectoryGroupObjectClientBean) vRel.elementAt(i);
			}											 
		}
		return goRet;
	}


	/**
	 * Ermittelt alle übergruppen der Gruppe
	 * 
	 * @return DirectoryGroupObjectClientBean[]
	 */	
	public DirectoryGroupObjectClientBean[] getParentGroups(SessionController sessionController, DirectoryGroupObjectClientBean group) throws RemoteException, Exception {
		DirectoryGroupObjectClientBean[] goRet = null;
		// Reads the relations in the opposite direction: this group is the right side, and the
		// left object, the containing group, is collected; left objects that are not groups are
		// dropped.
		RelationObjectClientBean[] relArr = group.getLeftwardRelations(GroupMemberRelationObjectClientBean.CLASS_NAME);
		if(relArr!=null) {
			Vector vRel = new Vector();						
			int len = relArr.length;
			DirectoryObjectClientBean docb = null;
			for(int i = 0; i < len; i++) {
				try {
					docb = (DirectoryObjectClientBean) relArr[i].getLeftObject();
				}
				catch(Exception e) {
					docb = null;
				}
				if(docb!=null && docb instanceof DirectoryGroupObjectClientBean)vRel.addElement(docb);
			}
		
			len = vRel.size();
			if(len>0) {
				goRet = new DirectoryGroupObjectClientBean[len];
				for(int i = 0; i < len; i++) goRet[i] = (DirectoryGroupObjectClientBean) vRel.elementAt(i);
			}											 
		}
		return goRet;
	}
	
	
	/**
	 * Überprüft ob ein übergebenes Directory-Objekt direktes Mitglied der Gruppe ist. 
	 * 
	 * @return boolean
	 */			
	public boolean isDirectMember(SessionController sessionController, DirectoryGroupObjectClientBean group, DirectoryObjectClientBean member) throws RemoteException, Exception {
		boolean isDirectrMember = false;
		// Looks up group-member relations whose left object is this group and whose right object
		// is member; any non-null array counts as true, so the result relies on getRelations
		// returning null when no such relation exists.
		RelationObjectClientBean[] relArr = group.getRelations(GroupMemberRelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, member);
		if(relArr!=null) isDirectrMember = true; 
		return isDirectrMember;
	}
}
