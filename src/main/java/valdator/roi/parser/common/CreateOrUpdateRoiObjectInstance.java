package valdator.roi.parser.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.SessionController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CreateOrUpdateRoiObjectInstance {

	// ArrayElements
	private final static int ATTRIBUTEVALUE_TYPENORMAL = 0;
	/**
	 * Operation codes that getArray stores in AttributeValueBean from the name of an array
	 * attribute's first child; getDefinitionIntern maps them to setAttribute, addArrayElement,
	 * insertArrayElementAt, removeArrayElement or removeArrayElementAt on the definition.
	 */
	private final static int ATTRIBUTEVALUE_TYPADDARRAYELEMENT = 1;
	private final static int ATTRIBUTEVALUE_TYPINSERTARRAYELEMENTAT = 2;
	private final static int ATTRIBUTEVALUE_TYPEREMOVEARRAYELEMENT = 3;
	private final static int ATTRIBUTEVALUE_TYPEREMOVEARRAYELEMENTAT = 4;

	// roi used variables
	private final static String SAVEPOINT_ATTRIBUTE = "SAVEPOINT";
	/**
	 * Element names. They are compared with equalsIgnoreCase wherever they are used, so the case
	 * written in the XML does not matter.
	 */
	private final static String UPDATE_ATTRIBUTE = "UPDATE";
	private final static String XMLRETURN_ATTRIBUTE = "XMLRETURN";
	private final static String XMLRETURNVALUE_ATTRIBUTE = "XMLRETURNVALUE";
	private final static String DELETE_ATTRIBUTE = "DELETE";
	private final static String DELETEIFEXIST_ATTRIBUTE = "DELETEIFEXIST";
	private final static String DELETEALLREFERENCESFROMTHISOBJECT_ATTRIBUTE = "DELETEALLREFERENCESFROMTHISOBJECT";
	private final static String DELETEALLREFERENCES_ATTRIBUTE = "DELETEALLREFERENCES";
	private final static String PARENTFOLDEROFDELETEOBJECT_ATTRIBUTE = "PARENTFOLDEROFDELETEOBJECT";
	private final static String INTERNALVARIABLES_ATTRIBUTE = "INTERNALVARIABLES";
	private final static String INTERNALVARIABLE_ATTRIBUTE = "INTERNALVARIABLE";
	private final static String VARIABLENAME_ATTRIBUTETYPE = "VARIABLENAME";
	private final static String ADDTOFOLDER_ATTRIBUTE = "ADDTOFOLDER";
	private final static String LINKTOFOLDER_ATTRIBUTE = "LINKTOFOLDER";
	private final static String NOERRORIFEXIST_ATTRIBUTE = "NOERRORIFEXIST";
	private final static String CONTENT_ATTRIBUTE = "CONTENT";
	private final static String ARRAYELEMENT_ATTRIBUTE = "ARRAYELEMENT";
	private final static String INVOKEMETHOD_ATTRIBUTE = "INVOKEMETHOD";
	private final static String SCOPEACLS_ATTRIBUTE = "SCOPEACLS";
	private final static String ADDSCOPEACL_ATTRIBUTE = "ADDSCOPEACL";
	private final static String DELETESCOPEACL_ATTRIBUTE = "DELETESCOPEACL";
	private final static String ADDARRAYELEMENT_ATTRIBUTE = "ADDARRAYELEMENT";
	private final static String INSERTARRAYELEMENTAT_ATTRIBUTE = "INSERTARRAYELEMENTAT";
	private final static String REMOVEARRAYELEMENT_ATTRIBUTE = "REMOVEARRAYELEMENT";
	private final static String REMOVEARRAYELEMENTAT_ATTRIBUTE = "REMOVEARRAYELEMENTAT";
	private final static String EXTENDEDATTRIBUTESXML_ATTRIBUTE = "EXTENDEDATTRIBUTESXML";
	private final static String CLASSID_ATTRIBUTE = "CLASSID";
	/**
	 * Keys of an element's attribute Hashtable. They are looked up with Hashtable.containsKey,
	 * which matches the exact key string, unlike the element names above, which are compared
	 * ignoring case.
	 */
	private final static String REFTYPE_ATTRIBUTETYPE = "REFTYPE";
	private final static String FORMAT_ATTRIBUTETYPE = "FORMAT";
	private final static String DATATYPE_ATTRIBUTETYPE = "DATATYPE";
	private final static String METHODDATATYPE_ATTRIBUTETYPE = "METHODDATATYPE";
	private final static String POSITION_ATTRIBUTETYPE = "POSITION";
	private final static String WITHID_ATTRIBUTETYPE = "WITHID";
	/**
	 * Values of REFTYPE. getRefType upper-cases the XML value and every comparison ignores case,
	 * so the mixed-case spellings of InternalVariable and TmpPath still match. PATH is also the
	 * default when no REFTYPE is given.
	 */
	private final static String PATH_REFTYPE = "PATH";
	private final static String ID_REFTYPE = "ID";
	private final static String SAVEPOINT_REFTYPE = "SAVEPOINT";
	private final static String NAME_REFTYPE = "NAME";
	private final static String INTERNALVARIABLE_REFTYPE = "InternalVariable";
	private final static String TMPPATH_REFTYPE = "TmpPath";
	private final static String CLASSNAME_ATTRIBUTETYPE = "CLASSNAME";
	private final static String PROPERTYBUNDLE_ATTRIBUTETYPE = "PROPERTYBUNDLE";
	private final static String METADBPROPERTYENTRY_ATTRIBUTETYPE = "METADBPROPERTYENTRY";
	private final static String DONOTSETIFNOTEXISTS_ATTRIBUTETYPE = "DONOTSETIFNOTEXISTS";
	private final static String REPLACE_ATTRIBUTETYPE = "REPLACE";
	private final static String ENCODING_ATTRIBUTE = "ENCODING";
	private final static String ENCODING_BASE64 = "BASE64";

	/**
	 * SimpleDateFormat pattern that getDate uses when the element has no FORMAT attribute:
	 * two-digit day, month and four-digit year separated by dots, then 24-hour time with seconds.
	 */
	private final static String DEFAULT_FORMAT = "dd.MM.yyyy HH:mm:ss";

	/**
	 * Child names read inside ACES, DELETEACES, MEMBERS and SCOPEACLS blocks by the to-do
	 * handlers.
	 */
	private final static String DELETEACES_ATTRIBUTE = "DELETEACES";
	private final static String DELETEGRANTEE_ATTRIBUTE = "DELETEGRANTEE";
	private final static String ACES_ATTRIBUTE = "ACES";
	private final static String MEMBERS_ATTRIBUTE = "MEMBERS";
	private final static String REF_ATTRIBUTE = "REF";
	private final static String DELETEREF_ATTRIBUTE = "DELETEREF";

	// private
	private SessionController sessionController = null;
	/**
	 * Maps a savepoint name to an object id as a decimal string. The caller passes the same table
	 * to successive createOrUpdate calls, so a later element can refer to an earlier one with
	 * RefType SAVEPOINT.
	 */
	private Hashtable savepoint = null;
	/**
	 * Maps a variable name to a string. setInternalVarianles fills it, and getValue reads it for
	 * RefType InternalVariable; it must be non-null whenever that RefType is used.
	 */
	private Hashtable internalVariables = null;

	/**
	 * Shared helper for base64 decoding, string-to-stream conversion and $$ID$$ replacement.
	 */
	private StringUtils su = new StringUtils();

	// einige attribute werden speziell behaundelt
	private Vector toDoAttribute = new Vector();

	// createOrUpdeateObject
	private boolean isUpdate = false;
	// in this folder search intern the Objects
	private FolderObjectClientBean actFolder = null;
	/**
	 * Caller-owned list that receives AttributeValue entries from XMLRETURN elements and from
	 * Content internal variables, appended in document order.
	 */
	private Vector returnVector = null;

	/**
	 * Set when a NOERRORIFEXIST child is seen. It makes createOrUpdateObject reuse a same-named
	 * object of the same class in the target folder, and makes linkToFolder swallow errors.
	 * createOrUpdate does not reset it, so it stays set for later elements handled by this
	 * instance.
	 */
	private boolean noErrorIfExist = false;

	/**
	 * actFolder is the base for relative paths in getSuperObjectClientBean; when it is null, any
	 * relative path reference throws "no rootfolder define".
	 */
	public CreateOrUpdateRoiObjectInstance(SessionController sessionController, FolderObjectClientBean actFolder) {
		this.sessionController = sessionController;
		this.actFolder = actFolder;
	}

	/**
	 * The checks run in a fixed precedence: UPDATE, then DELETE, then XMLRETURN, then
	 * INTERNALVARIABLES, otherwise create. An element carrying both UPDATE and DELETE is therefore
	 * only updated. A null rxo does nothing, but the three fields are still replaced by the
	 * arguments.
	 */
	public void createOrUpdate(RoiXMLObject rxo, Hashtable savepoint, Vector returnVector, Hashtable internalVariables) throws Exception {
		this.savepoint = savepoint;
		this.returnVector = returnVector;
		this.internalVariables = internalVariables;

		if (rxo != null) {
			Vector roiXMLObjectAttribute = rxo.getRoiXMLObjectAttribute();
			if (getAttribute(roiXMLObjectAttribute, UPDATE_ATTRIBUTE) != null) {
				update(rxo);
			} else if (getAttribute(roiXMLObjectAttribute, DELETE_ATTRIBUTE) != null) {
				delete(rxo);
			} else if (getAttribute(roiXMLObjectAttribute, XMLRETURN_ATTRIBUTE) != null) {
				returnAttribute(rxo);
			} else if (getAttribute(roiXMLObjectAttribute, INTERNALVARIABLES_ATTRIBUTE) != null) {
				setInternalVarianles(rxo);
			} else {
				createOrUpdateObject(rxo, null);
			}
		}

	}

	/**
	 * Linear search that returns the first child whose name equals attributeName ignoring case. It
	 * returns null when v is null or nothing matches; every child is expected to have a non-null
	 * name.
	 */
	private RoiXMLObjectAttribute getAttribute(Vector v, String attributeName) throws Exception {
		RoiXMLObjectAttribute att = null;
		if (v != null) {
			int len = v.size();
			for (int i = 0; i < len; i++) {
				RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) v.elementAt(i);
				if (rxoa.getName().equalsIgnoreCase(attributeName)) {
					att = rxoa;
					break;
				}
			}
		}
		return att;
	}

	/**
	 * Resolves the target object from the INTERNALVARIABLES attribute's own value and RefType,
	 * then handles each INTERNALVARIABLE child. The child's value selects what to store: ID,
	 * Content, AnyPath, or else an attribute name. Any other child name throws. If the target is
	 * not found and DONOTSETIFNOTEXISTS suppresses the error, nothing is stored.
	 */
	private void setInternalVarianles(RoiXMLObject rxo) throws Exception {
		Vector roiXMLObjectAttribute = rxo.getRoiXMLObjectAttribute();
		RoiXMLObjectAttribute att = getAttribute(roiXMLObjectAttribute, INTERNALVARIABLES_ATTRIBUTE);

		SuperObjectClientBean socb = getSuperObjectClientBean(rxo, att);
		if (socb != null) {
			Enumeration en = roiXMLObjectAttribute.elements();
			while (en.hasMoreElements()) {
				Object o = en.nextElement();
				RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) o;
				if (rxoa.getName().equalsIgnoreCase(INTERNALVARIABLE_ATTRIBUTE)) {
					String value = rxoa.getValue();
					String variableName = getVariableName(rxo, rxoa);
					if (variableName != null) {
						// Variable values are always strings; the id is stored in decimal form via
						// string concatenation.
						if (value.equalsIgnoreCase("ID")) {
							putInternalVariable(internalVariables, variableName, "" + socb.getId());
						} else if (value.equalsIgnoreCase("Content")) {
							StringUtils su = new StringUtils();
							returnVector.addElement(AttributeValue.newAttributeValueObject(su
									.encodeToBase64(((ContentInterface) socb).getContentStream())));
							putInternalVariable(internalVariables, variableName, su.encodeToBase64(((ContentInterface) socb)
									.getContentStream()));
						} else if (value.equalsIgnoreCase("AnyPath")) {
							// The cast throws ClassCastException when the object is not a
							// GlobalObjectClientBean.
							putInternalVariable(internalVariables, variableName, ((GlobalObjectClientBean) socb).getAnyFolderPath());
						} else {
							// The attribute name is upper-cased before lookup. Its textual form
							// from toString(sessionController) may be quoted, so one leading and
							// one trailing double quote are stripped: the text "abc" with quotes
							// becomes abc, while a value with no quotes is unchanged.
							AttributeValue av = socb.getAttribute(value.toUpperCase());
							String myVar = av.toString(sessionController);
							if (myVar.startsWith("\"")) {
								myVar = myVar.substring(1);
							}
							if (myVar.endsWith("\"")) {
								myVar = myVar.substring(0, myVar.length() - 1);
							}
							putInternalVariable(internalVariables, variableName, myVar);
						}
					} else {
						// VARIABLENAME is required on every INTERNALVARIABLE child; without it
						// nothing sensible could be stored.
						throw new Exception("Attribute VariableName=... not found in Tag InternalVariable");
					}
				} else if (!rxoa.getName().equalsIgnoreCase(INTERNALVARIABLES_ATTRIBUTE)) {
					throw new Exception("Attribute " + rxoa.getName() + " not allowed in XMLReturn-Tag");
				}
			}
		}
	}

	/**
	 * Resolves the object from the XMLRETURN attribute, then appends one entry per XMLRETURNVALUE
	 * child in document order. The child's value selects the entry: ID gives the id,
	 * SuperObjectClientBean gives the bean itself, Content gives base64 text, and anything else is
	 * read as an attribute by its upper-cased name. Any other child name throws.
	 */
	private void returnAttribute(RoiXMLObject rxo) throws Exception {
		Vector roiXMLObjectAttribute = rxo.getRoiXMLObjectAttribute();
		RoiXMLObjectAttribute att = getAttribute(roiXMLObjectAttribute, XMLRETURN_ATTRIBUTE);

		SuperObjectClientBean socb = getSuperObjectClientBean(rxo, att);
		if (socb != null) {
			Enumeration en = roiXMLObjectAttribute.elements();
			while (en.hasMoreElements()) {
				Object o = en.nextElement();
				RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) o;
				if (rxoa.getName().equalsIgnoreCase(XMLRETURNVALUE_ATTRIBUTE)) {
					String value = rxoa.getValue();
					if (value.equalsIgnoreCase("ID")) {
						returnVector.addElement(AttributeValue.newAttributeValueObject(socb.getId()));
					} else if (value.equalsIgnoreCase("SuperObjectClientBean")) {
						returnVector.addElement(AttributeValue.newAttributeValueObject(socb));
					} else if (value.equalsIgnoreCase("Content")) {
						StringUtils su = new StringUtils();
						returnVector.addElement(AttributeValue.newAttributeValueObject(su.encodeToBase64(((ContentInterface) socb)
								.getContentStream())));
					} else {
						// The AttributeValue is appended as returned, with no quote stripping,
						// unlike the internal-variable path.
						AttributeValue av = socb.getAttribute(value.toUpperCase());
						returnVector.addElement(av);
					}
				} else if (!rxoa.getName().equalsIgnoreCase(XMLRETURN_ATTRIBUTE)) {
					throw new Exception("Attribute " + rxoa.getName() + " not allowed in XMLReturn-Tag");
				}
			}
		}
	}

	/**
	 * The UPDATE attribute's value and RefType identify the existing object. A null result,
	 * possible only when DONOTSETIFNOTEXISTS suppresses the lookup error, skips the update without
	 * a message.
	 */
	private void update(RoiXMLObject rxo) throws Exception {
		Vector roiXMLObjectAttribute = rxo.getRoiXMLObjectAttribute();
		// dahinter steckt ein Objekt
		RoiXMLObjectAttribute att = getAttribute(roiXMLObjectAttribute, UPDATE_ATTRIBUTE);

		SuperObjectClientBean socb = null;
		socb = getSuperObjectClientBean(rxo, att);
		if (socb != null) {
			createOrUpdateObject(rxo, socb);
		}
	}

	/**
	 * Reads all delete options before the lookup so the flags can shape the definition passed to
	 * socb.delete. The system option values are a single blank; only their presence is meaningful
	 * here.
	 */
	private void delete(RoiXMLObject rxo) throws Exception {
		Vector roiXMLObjectAttribute = rxo.getRoiXMLObjectAttribute();
		RoiXMLObjectAttribute attDeleteObject = getAttribute(roiXMLObjectAttribute, DELETE_ATTRIBUTE);

		RoiXMLObjectAttribute attParentFolderDeleteObject = getAttribute(roiXMLObjectAttribute, PARENTFOLDEROFDELETEOBJECT_ATTRIBUTE);
		RoiXMLObjectAttribute attDeleteIfExist = getAttribute(roiXMLObjectAttribute, DELETEIFEXIST_ATTRIBUTE);
		RoiXMLObjectAttribute attDeleteAllReferencesFromThisObject = getAttribute(roiXMLObjectAttribute,
				DELETEALLREFERENCESFROMTHISOBJECT_ATTRIBUTE);
		RoiXMLObjectAttribute attDeleteAllReferences = getAttribute(roiXMLObjectAttribute, DELETEALLREFERENCES_ATTRIBUTE);

		SuperObjectClientBean socb = null;

		// A lookup failure is rethrown only when DELETEIFEXIST is absent. With it present, a
		// missing object leaves socb null and the delete is skipped.
		try {
			socb = getSuperObjectClientBean(rxo, attDeleteObject);
		} catch (Exception e) {
			if (attDeleteIfExist == null) {
				throw e;
			}
		}

		if (socb != null) {
			SuperObjectClientBeanDefinition def = socb.getNewDefinition(sessionController);

			if (attParentFolderDeleteObject != null) {
				// The parent folder is resolved with the same reference rules, and its failure is
				// not covered by DELETEIFEXIST.
				def.setSystemOption("parentFolderOfDeleteObject", getSuperObjectClientBean(rxo, attParentFolderDeleteObject));
			}

			if (attDeleteAllReferences != null) {
				def.setSystemOption("deleteAllReferences", " ");
			}

			if (attDeleteAllReferencesFromThisObject != null) {
				def.setSystemOption("deleteAllReferencesFromThisObject", " ");
			}
			// INVOKEMETHOD children run on the delete definition after the system options are set
			// and before the delete call, so they can add or override options.
			Enumeration en = roiXMLObjectAttribute.elements();
			while (en.hasMoreElements()) {
				Object o = en.nextElement();
				RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) o;
				if (rxoa.getName().equalsIgnoreCase(INVOKEMETHOD_ATTRIBUTE)) {
					invokeMethod(rxo, rxoa, def);
				}
			}
			socb.delete(def);
		}
	}

	// fuer ein neues oder bestehendes Object
	private void createOrUpdateObject(RoiXMLObject rxo, SuperObjectClientBean socb) throws Exception {
		SuperObjectClientBeanDefinition def = getDefinition(rxo, socb);

		boolean noToDoAttributeIfExist = false;

		if (def != null) {
			if (!isUpdate) {
				boolean doCreate = true;

				// Reuse is checked only when the definition carries an addToFolder option. The
				// item with the definition's NAME is fetched from that folder. If it exists with
				// the same class name, creation and the to-do attributes are skipped; if it exists
				// with a different class, the object is still created.
				if (noErrorIfExist) {
					// test ob sich schon unter dem parentfolder so ein object
					// befindet
					FolderObjectClientBean f = (FolderObjectClientBean) def.getSystemOption("addToFolder");
					if (f != null) {
						socb = f.getItem(def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE).getString());
						if (socb != null) {
							if (socb.getClassName().equalsIgnoreCase(def.getClassName())) {
								doCreate = false;
								noToDoAttributeIfExist = true;
							}
						}
					}

				}
				if (doCreate) {
					socb = sessionController.createSuperObject(def);
				}
			} else {
				if (socb instanceof GlobalObjectClientBean) {
					System.err.println("XML: update Object : " + ((GlobalObjectClientBean) socb).getName());
				}
				socb.update(def);
			}
			// ueberprueffen ob if in XML savepoint="XZY" gesetzt worden ist
			String savePoint = rxo.getAttribute(SAVEPOINT_ATTRIBUTE);
			if (savePoint != null) {
				setSavePoint(savePoint, "" + socb.getId().longValue());
			}

			// The deferred attributes need a stored object: links, content, ACEs, members and
			// scope ACLs act on socb itself and not on the definition.
			if (!noToDoAttributeIfExist) {
				// to do Attribute bearbeiten
				createToDoAttribute(rxo, socb, toDoAttribute);
			}
		} else {
			// A null definition means the class object was not found, so the element is only
			// reported on stderr and processing continues.
			System.err.println("Kein entsprechendes Object gefunden (" + rxo.getName() + ")");
		}
	}

	// das ist die Definition
	private SuperObjectClientBeanDefinition getDefinition(RoiXMLObject rxo, SuperObjectClientBean socb) throws Exception {
		// For an update, the class comes from the existing object's class id; for a create, it
		// comes from the element name upper-cased, so an element named Folder looks up class
		// FOLDER. isUpdate is set here and read by getDefinitionIntern and createOrUpdateObject.
		ClassObjectClientBean co = null;

		isUpdate = false;
		if (socb != null) {
			// es handelt sich um ein update
			co = sessionController.getClassObject(socb.getClassId());
			isUpdate = true;
		} else {
			co = sessionController.getClassObject(rxo.getName().toUpperCase());
		}

		// alle Attribute von xRo
		Vector roiXMLObjectAttribute = rxo.getRoiXMLObjectAttribute();

		return getDefinitionIntern(rxo, socb, roiXMLObjectAttribute, co);

	}

	// das ist die Definition
	private SuperObjectClientBeanDefinition getDefinition(RoiXMLObject rxo, SuperObjectClientBean socb, RoiXMLObjectAttribute rxoa)
			throws Exception {
		ClassObjectClientBean co = null;

		isUpdate = false;
		if (socb != null) {
			// es handelt sich um ein update
			co = sessionController.getClassObject(socb.getClassId());
			isUpdate = true;
		} else {
			co = sessionController.getClassObject(rxoa.getName().toUpperCase());
		}

		// alle Attribute von xRo
		Vector roiXMLObjectAttribute = rxoa.getRoiXMLObjectAttribute();

		return getDefinitionIntern(rxo, socb, roiXMLObjectAttribute, co);
	}

	private SuperObjectClientBeanDefinition getDefinitionIntern(RoiXMLObject rxo, SuperObjectClientBean socb,
			Vector roiXMLObjectAttribute, ClassObjectClientBean co) throws Exception {
		SuperObjectClientBeanDefinition def = null;
		SuperObjectClientBeanDefinition sysOptDef = null;

		if (co != null) {
			// Maps upper-case attribute names to their AttributeObjectClientBean for this class;
			// getAttributeValue uses it to find each attribute's data type.
			Hashtable allAtt = (Hashtable) sessionController.getAllAttributes().get(sessionController, co.getId());

			if (!isUpdate) {
				// The client bean class named by the class object is instantiated reflectively, so
				// it must have a public no-argument constructor.
				Object objSysOptDef = Class.forName(co.getClientBeanClass()).newInstance();
				sysOptDef = ((SuperObjectClientBean) objSysOptDef).getNewDefinition(sessionController);

				Enumeration enumB = roiXMLObjectAttribute.elements();
				toDoAttribute = new Vector();
				while (enumB.hasMoreElements()) {
					Object o = enumB.nextElement();
					RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) o;
					if (rxoa.getName().equalsIgnoreCase(INVOKEMETHOD_ATTRIBUTE)) {
						// On a create, INVOKEMETHOD runs twice: here on sysOptDef, and again in
						// the second pass on the final definition.
						invokeMethod(rxo, rxoa, sysOptDef);
					}
				}

				// A folder-supplied definition is preferred; when there is no ADDTOFOLDER child or
				// sysOptDef is not a global definition, a fresh definition from a new bean
				// instance is used.
				def = getDefinitionFromDestinationFolder(rxo, roiXMLObjectAttribute, co, sysOptDef);

				if (def == null) {
					// eine neue Definition erzeugen
					Object obj = Class.forName(co.getClientBeanClass()).newInstance();
					def = ((SuperObjectClientBean) obj).getNewDefinition(sessionController);
				}

				// wenn keine ID in der Definition enthalten ist
				if (def.getId() == null) {
					// The id is assigned before attributes are converted, so a STRING attribute
					// with WITHID="true" can embed it through $$ID$$.
					def.setId(sessionController.getSequenceId());
				}
			} else {
				def = socb.getNewDefinition(sessionController);
			}

			Enumeration enumA = roiXMLObjectAttribute.elements();
			// Reset here, so only the children of this element are deferred; the list is consumed
			// by createToDoAttribute after the object exists.
			toDoAttribute = new Vector();
			while (enumA.hasMoreElements()) {
				Object o = enumA.nextElement();
				RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) o;
				if (rxoa.getName().equalsIgnoreCase(LINKTOFOLDER_ATTRIBUTE) || rxoa.getName().equalsIgnoreCase(CONTENT_ATTRIBUTE)
						|| rxoa.getName().equalsIgnoreCase(ACES_ATTRIBUTE) || rxoa.getName().equalsIgnoreCase(DELETEACES_ATTRIBUTE)
						|| rxoa.getName().equalsIgnoreCase(SCOPEACLS_ATTRIBUTE) // deleteScopeAcls|scopeAcls
						|| rxoa.getName().equalsIgnoreCase(MEMBERS_ATTRIBUTE)) {
					toDoAttribute.addElement(rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(NOERRORIFEXIST_ATTRIBUTE)) {
					noErrorIfExist = true;
				} else if (rxoa.getName().equalsIgnoreCase(ADDTOFOLDER_ATTRIBUTE)) {
					// The casts to GlobalObjectClientBeanDefinition throw ClassCastException when
					// ADDTOFOLDER or EXTENDEDATTRIBUTESXML is used on another kind of object.
					setAddToFolderOption(rxo, (GlobalObjectClientBeanDefinition) def, rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(EXTENDEDATTRIBUTESXML_ATTRIBUTE)) {
					setExtendedAttributesXML(rxo, (GlobalObjectClientBeanDefinition) def, rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(INVOKEMETHOD_ATTRIBUTE)) {
					invokeMethod(rxo, rxoa, def);
				} else if (rxoa.getName().equalsIgnoreCase(UPDATE_ATTRIBUTE) || rxoa.getName().equalsIgnoreCase(CLASSID_ATTRIBUTE)) {
					// do nothing
				} else {
					// Every other child is treated as a class attribute; getAttributeValue throws
					// if the class has no attribute of that name. For a create, def.getId() is
					// already set; for an update, it is whatever the existing object's definition
					// carries.
					AttributeValueBean avb = getAttributeValue(rxo, rxoa, co, allAtt, def.getId());

					if (avb.getAttributeValueType() == ATTRIBUTEVALUE_TYPENORMAL) {
						def.setAttribute(rxoa.getName().toUpperCase(), avb.getAttributeValue());
					} else if (avb.getAttributeValueType() == ATTRIBUTEVALUE_TYPADDARRAYELEMENT) {
						def.addArrayElement(rxoa.getName().toUpperCase(), avb.getAttributeValue());
					} else if (avb.getAttributeValueType() == ATTRIBUTEVALUE_TYPINSERTARRAYELEMENTAT) {
						long[] positions = avb.getAttributePos();
						// For an insert, the position comes from the first array child's POSITION,
						// defaulting to -1. It falls back to the attribute's own POSITION only
						// when no positions were recorded. Example: children with POSITION 3 and 7
						// insert the whole value at 3.
						long pos = (positions != null && positions.length > 0) ? positions[0] : getPosition(rxo, rxoa);
						def.insertArrayElementAt(rxoa.getName().toUpperCase(), avb.getAttributeValue(), pos);
					} else if (avb.getAttributeValueType() == ATTRIBUTEVALUE_TYPEREMOVEARRAYELEMENT) {
						def.removeArrayElement(rxoa.getName().toUpperCase(), avb.getAttributeValue());
					} else if (avb.getAttributeValueType() == ATTRIBUTEVALUE_TYPEREMOVEARRAYELEMENTAT) {
						// Each child's POSITION names one element to remove. After a removal,
						// pending positions above the removed one shift down by one, because the
						// later elements moved. Example: [2, 5] removes 2, then 5 becomes 4. [5,
						// 2] removes 5, and 2 is left as is.
						long[] pos = avb.getAttributePos();
						int len = pos.length;
						for (int i = 0; i < len; i++) {
							def.removeArrayElementAt(rxoa.getName().toUpperCase(), pos[i]);
							// Positionen korregieren wenn es sich um das
							// selbe Attribute handelt
							for (int k = i + 1; k < len; k++) {
								if (pos[k] > pos[i]) {
									pos[k] = pos[k] - 1;
								}
							}
						}
					}
				}
			}
		}

		return def;
	}

	private SuperObjectClientBeanDefinition getDefinitionFromDestinationFolder(RoiXMLObject rxo, Vector roiXMLObjectAttribute,
			ClassObjectClientBean co, SuperObjectClientBeanDefinition sysOpDef) throws Exception {
		// For each ADDTOFOLDER child, the folder is resolved and asked for a create definition
		// built from the system-option definition. If there are several, the last one wins. A
		// missing folder throws unless DONOTSETIFNOTEXISTS suppresses the lookup error, in which
		// case getSuperObjectClientBean returns null and the explicit check throws.
		SuperObjectClientBeanDefinition def = null;
		Enumeration enumeration = roiXMLObjectAttribute.elements();
		toDoAttribute = new Vector();
		while (enumeration.hasMoreElements()) {
			Object o = enumeration.nextElement();

			RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) o;
			if (rxoa.getName().equalsIgnoreCase(ADDTOFOLDER_ATTRIBUTE)) {
				FolderObjectClientBean focb = null;
				focb = (FolderObjectClientBean) getSuperObjectClientBean(rxo, rxoa);
				if (focb == null) {
					throw new Exception("AddToFolder: Object not found" + getValue(rxo, rxoa, rxoa));
				}

				// Only global definitions can be passed to the folder, so other kinds get null
				// here and fall back to a fresh definition.
				if (sysOpDef instanceof GlobalObjectClientBeanDefinition) {
					def = focb.getCreateDefinition(sessionController, co, (GlobalObjectClientBeanDefinition) sysOpDef);
				}
			}
		}

		return def;
	}

	private void createToDoAttribute(RoiXMLObject rxo, SuperObjectClientBean socb, Vector toDoAttribute) throws Exception {
		// Applies the deferred children in document order; names without a handler here are
		// ignored. An empty or null list does nothing.
		if (toDoAttribute != null && toDoAttribute.size() > 0) {
			Enumeration enumeration = toDoAttribute.elements();
			while (enumeration.hasMoreElements()) {
				RoiXMLObjectAttribute rxoa = (RoiXMLObjectAttribute) enumeration.nextElement();

				if (rxoa.getName().equalsIgnoreCase(LINKTOFOLDER_ATTRIBUTE)) {
					linkToFolder(rxo, socb, rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(CONTENT_ATTRIBUTE)) {
					setContent(rxo, socb, rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(ACES_ATTRIBUTE)) {
					setAccessControlEntrys(rxo, socb, rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(DELETEACES_ATTRIBUTE)) {
					deleteAccessControlEntrys(rxo, socb, rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(MEMBERS_ATTRIBUTE)) {
					setMembers(rxo, socb, rxoa);
				} else if (rxoa.getName().equalsIgnoreCase(SCOPEACLS_ATTRIBUTE)) {
					setScopeAcls(rxo, socb, rxoa);
				}
			}
		}
	}

	public void deleteAccessControlEntrys(RoiXMLObject rxo, SuperObjectClientBean socb, RoiXMLObjectAttribute rxoa) throws Exception {
		// Collects every ACE granted to each DELETEGRANTEE in a Hashtable keyed by ACE id. An ACE
		// found through two grantees is therefore removed once, and all are removed in one call.
		// Children with other names are ignored; the object must be an access control list or the
		// cast throws.
		AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) socb;
		Hashtable delAces = new Hashtable();
		Vector elements = rxoa.getRoiXMLObjectAttribute();
		int len = elements.size();
		for (int i = 0; i < len; i++) {
			RoiXMLObjectAttribute ro = (RoiXMLObjectAttribute) elements.elementAt(i);
			if (ro.getName().equalsIgnoreCase(DELETEGRANTEE_ATTRIBUTE)) {
				SuperObjectClientBean so = getSuperObjectClientBean(rxo, ro);
				AccessControlEntryObjectClientBean[] aces = acl.getAccessControlEntries((DirectoryObjectClientBean) so);
				if (aces != null) {
					int lenE = aces.length;
					for (int e = 0; e < lenE; e++) {
						if (!delAces.containsKey(aces[e].getId())) {
							delAces.put(aces[e].getId(), aces[e]);
						}
					}
				}
			}
		}
		len = delAces.size();
		if (len > 0) {
			// The array order follows the Hashtable's key enumeration, not the order of the
			// DELETEGRANTEE children.
			AccessControlEntryObjectClientBean[] aces = new AccessControlEntryObjectClientBean[len];
			Enumeration enumE = delAces.keys();
			int i = 0;
			while (enumE.hasMoreElements()) {
				Long key = (Long) enumE.nextElement();
				AccessControlEntryObjectClientBean ace = (AccessControlEntryObjectClientBean) delAces.get(key);
				aces[i] = ace;
				i++;
			}

			acl.removeAccessControlEntryObject(aces);
		}
	}

	public void setAccessControlEntrys(RoiXMLObject rxo, SuperObjectClientBean socb, RoiXMLObjectAttribute rxoa) throws Exception {
		// Each child is a full ACE element whose name is its class name. getDefinition builds a
		// new definition for it with a fresh sequence id, and the result must be an
		// AccessControlEntryObjectClientBeanDefinition or the cast throws. All entries are sent in
		// one grantOrRevokeAccess call.
		AccessControlEntryObjectClientBeanDefinition[] acesDef = null;
		AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) socb;
		SuperObjectClientBeanDefinition def = null;
		Vector v = new Vector();
		Vector elements = rxoa.getRoiXMLObjectAttribute();
		int len = elements.size();

		for (int i = 0; i < len; i++) {
			def = getDefinition(rxo, null, (RoiXMLObjectAttribute) elements.elementAt(i));
			if (def != null) {
				v.addElement(def);
			}
		}

		len = v.size();
		if (len > 0) {
			acesDef = new AccessControlEntryObjectClientBeanDefinition[len];
			for (int i = 0; i < len; i++) {
				acesDef[i] = (AccessControlEntryObjectClientBeanDefinition) v.elementAt(i);
				// kein granted Attribute gesetzt?
				if (acesDef[i].getAttribute(AccessControlEntryObjectClientBean.GRANTED_ATTRIBUTE) == null) {
					acesDef[i].setGranted(true);
				}
			}

			acl.grantOrRevokeAccess(acesDef);
		}
	}

	public void invokeMethod(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa, SuperObjectClientBeanDefinition def) throws Exception {
		// Calls a public method on the definition by reflection. METHOD names it, and PARAMETER_n
		// children supply the arguments. DATATYPE chooses the argument value (STRING or
		// STRING_ARRAY), and METHODDATATYPE chooses the declared parameter type (STRING or
		// OBJECT). Any other child name or type throws.
		Vector elements = rxoa.getRoiXMLObjectAttribute();
		String method = null;
		Hashtable parameter = new Hashtable();
		int len = elements.size();
		for (int i = 0; i < len; i++) {
			RoiXMLObjectAttribute ro = (RoiXMLObjectAttribute) elements.elementAt(i);
			if (ro.getName().equalsIgnoreCase("METHOD")) {
				method = ro.getValue();
			} else if (ro.getName().toUpperCase().startsWith("PARAMETER_")) {
				InvokeMethodAttribueBean imab = new InvokeMethodAttribueBean();
				if (getDataType(rxo, ro).equalsIgnoreCase("STRING")) {
					imab.setValue(ro.getValue());
					parameter.put(ro.getName().toUpperCase(), imab);
				} else if (getDataType(rxo, ro).equalsIgnoreCase("STRING_ARRAY")) {
					String[] array = getInvokeMethodStringArray(rxo, ro);
					imab.setValue(array);
					parameter.put(ro.getName().toUpperCase(), imab);
				} else {
					throw new Exception("DataType not supported in <InvokeMethod> '" + getDataType(rxo, ro) + "'"
							+ ", value = " + ro.getValue());
				}
				if (getMethodDataType(rxo, ro).equalsIgnoreCase("STRING")) {
					// Only the runtime class of this placeholder matters: it becomes String.class
					// or Object.class in the parameter type array given to getMethod.
					imab.setMethodDataType(new String(""));
				} else if (getMethodDataType(rxo, ro).equalsIgnoreCase("OBJECT")) {

					imab.setMethodDataType(new Object());
				} else {
					throw new Exception("MethodDataType not supported in <InvokeMethod> '"
							+ getMethodDataType(rxo, ro) + "'" + ", value = " + ro.getValue());
				}

			} else {
				throw new Exception("Tag not supported in <InvokeMethod> '" + ro.getName() + "'");
			}
		}
		if (method != null) {
			Class[] paramTypes = null;
			Object[] pObj = null;
			int anz = parameter.size();
			// Parameters must be numbered 1 to n without gaps, where n is the number of distinct
			// PARAMETER_ names. Example: PARAMETER_1 and PARAMETER_3 give n = 2, and the missing
			// PARAMETER_2 throws. A repeated name overwrites the earlier one.
			if (anz > 0) {
				pObj = new Object[anz];
				paramTypes = new Class[anz];
				for (int i = 0; i < anz; i++) {
					if (parameter.containsKey("PARAMETER_" + (i + 1))) {
						InvokeMethodAttribueBean imab = (InvokeMethodAttribueBean) parameter.get("PARAMETER_" + (i + 1));
						paramTypes[i] = imab.getMethodDataType().getClass();
						pObj[i] = imab.getValue();
					} else {
						throw new Exception("Paramter not match by Method " + rxoa.getName() + "." + method + "(PARAMETER_"
								+ (i + 1) + " not define)");
					}
				}
			}
			// With no parameters, paramTypes and pObj stay null, which Class.getMethod and
			// Method.invoke treat as a no-argument call. Every failure, including an unknown
			// method or an exception inside it, is rethrown as a new Exception carrying only the
			// message.
			try {
				Class c = def.getClass();
				Method m = c.getMethod(method, paramTypes);
				m.invoke(def, pObj);
			} catch (Exception e) {
				throw new Exception("InvokeMethod - Error " + method + " (" + e.getMessage() + ")");
			}
		} else {
			throw new Exception("Tag <Method> not found in <InvokeMethod> ");
		}

	}

	private String[] getInvokeMethodStringArray(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Collects the values of ARRAYELEMENT children in document order and ignores other
		// children. It returns null, not an empty array, when there are none.
		String[] array = null;
		Vector elements = rxoa.getRoiXMLObjectAttribute();
		Vector arrayVector = new Vector();
		int len = elements.size();
		for (int i = 0; i < len; i++) {
			RoiXMLObjectAttribute ro = (RoiXMLObjectAttribute) elements.elementAt(i);
			if (ro.getName().equalsIgnoreCase(ARRAYELEMENT_ATTRIBUTE)) {
				arrayVector.addElement(ro.getValue());
			}
		}
		len = arrayVector.size();
		if (len > 0) {
			array = new String[len];
			for (int i = 0; i < len; i++) {
				array[i] = (String) arrayVector.elementAt(i);
			}
		}
		return array;
	}

	// nur fuer DirectoryGroups
	public void setMembers(RoiXMLObject rxo, SuperObjectClientBean socb, RoiXMLObjectAttribute rxoa) throws Exception {

		// The object must be a directory group or the cast throws. REF children are collected for
		// addMembers and DELETEREF children for removeMembers. References that are not found are
		// skipped when DONOTSETIFNOTEXISTS allows it. addMembers is called before removeMembers.
		DirectoryObjectClientBean[] docb = null;
		DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) socb;
		Vector v = new Vector();
		Vector vDel = new Vector();
		Vector elements = rxoa.getRoiXMLObjectAttribute();
		int len = elements.size();
		for (int i = 0; i < len; i++) {
			RoiXMLObjectAttribute ro = (RoiXMLObjectAttribute) elements.elementAt(i);
			if (ro.getName().equalsIgnoreCase(REF_ATTRIBUTE)) {
				SuperObjectClientBean so = getSuperObjectClientBean(rxo, ro);
				if (so != null) {
					v.addElement(so);
				}
			}
			if (ro.getName().equalsIgnoreCase(DELETEREF_ATTRIBUTE)) {
				SuperObjectClientBean so = getSuperObjectClientBean(rxo, ro);
				if (so != null) {
					vDel.addElement(so);
				}
			}
		}

		len = v.size();

		if (len > 0) {
			docb = new DirectoryObjectClientBean[len];
			for (int i = 0; i < len; i++) {
				docb[i] = (DirectoryObjectClientBean) v.elementAt(i);
			}
			group.addMembers(docb);
		}

		len = vDel.size();
		if (len > 0) {
			docb = new DirectoryObjectClientBean[len];
			for (int i = 0; i < len; i++) {
				docb[i] = (DirectoryObjectClientBean) vDel.elementAt(i);
			}
			group.removeMembers(docb);
		}

	}

	public void setScopeAcls(RoiXMLObject rxo, SuperObjectClientBean socb, RoiXMLObjectAttribute rxoa) throws Exception {
		// Each ADDSCOPEACL or DELETESCOPEACL child is applied immediately, in document order. A
		// referenced object must be an access control list and the target must be a global object,
		// or the casts throw.
		GlobalObjectClientBean clientBean = (GlobalObjectClientBean) socb;
		Vector elements = rxoa.getRoiXMLObjectAttribute();
		int len = elements.size();
		for (int i = 0; i < len; i++) {
			RoiXMLObjectAttribute ro = (RoiXMLObjectAttribute) elements.elementAt(i);
			if (ro.getName().equalsIgnoreCase(ADDSCOPEACL_ATTRIBUTE)) {
				SuperObjectClientBean so = getSuperObjectClientBean(rxo, ro);
				if (so != null) {
					AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) so;
					clientBean.setScopeAcl(acl);
				}
			}
			if (ro.getName().equalsIgnoreCase(DELETESCOPEACL_ATTRIBUTE)) {
				SuperObjectClientBean so = getSuperObjectClientBean(rxo, ro);
				if (so != null) {
					AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) so;
					clientBean.deleteScopeAcl(acl);
				}
			}
		}
	}

	private void setContent(RoiXMLObject rxo, SuperObjectClientBean socb, RoiXMLObjectAttribute rxoa) throws Exception {
		// Picks the content source. ENCODING BASE64, in any case, decodes the element text.
		// RefType TmpPath opens the file whose path is the element text. Otherwise the text itself
		// becomes the stream, with an empty stream for null text. The object must implement
		// ContentInterface.
		String encoding = getEncoding(rxo, rxoa);
		InputStream is = null;
		if (encoding.equals(ENCODING_BASE64)) {
			is = su.decodeFromBase64ToStream(rxoa.getValue());
		} else {
			String reftype = getRefType(rxo, rxoa);
			if (reftype.equalsIgnoreCase(TMPPATH_REFTYPE)) {
				// The raw element value is used as the path, so internal-variable or MetaDb
				// substitution does not apply; only a property-bundle value already written back
				// into rxoa would.
				File f = new File(rxoa.getValue());
				try {
					FileInputStream fis = new FileInputStream(f);
					is = fis;
				} catch (Exception e) {
					throw new Exception("Attribute " + rxoa.getName() + " : " + rxoa.getValue() + " (" + e.getMessage() + ")");
				}
			} else {
				if (rxoa.getValue() != null) {
					is = su.stringToStream(rxoa.getValue());
				} else {
					is = su.stringToStream("");
				}
			}
		}

		((ContentInterface) socb).setContent(is);
	}

	// eigentlich nur in Definition
	private void setAddToFolderOption(RoiXMLObject rxo, GlobalObjectClientBeanDefinition def, RoiXMLObjectAttribute rxoa) throws Exception {
		// The folder must exist: a null result throws even when DONOTSETIFNOTEXISTS suppressed the
		// lookup error.
		FolderObjectClientBean focb = null;
		focb = (FolderObjectClientBean) getSuperObjectClientBean(rxo, rxoa);
		if (focb == null) {
			throw new Exception("AddToFolder: Object not found" + getValue(rxo, rxoa, rxoa));
		}
		def.setAddToFolderOption(focb);
	}

	// eigentlich nur in Definition
	private void setExtendedAttributesXML(RoiXMLObject rxo, GlobalObjectClientBeanDefinition def, RoiXMLObjectAttribute rxoa)
			throws Exception {

		// The XML text goes through getValue, so it may come from a property bundle, a MetaDb
		// entry or an internal variable.
		String value = getValue(rxo, rxoa, rxoa);
		def.setExtendedAttributesXML(value);
	}

	// nur in die Liste hinzufuegen
	private void linkToFolder(RoiXMLObject rxo, SuperObjectClientBean socb, RoiXMLObjectAttribute rxoa) throws Exception {
		// Adds the already stored object to a further folder. A folder not found with
		// DONOTSETIFNOTEXISTS is skipped, and any exception is swallowed while noErrorIfExist is
		// set.
		try {
			FolderObjectClientBean focb = null;
			focb = (FolderObjectClientBean) getSuperObjectClientBean(rxo, rxoa);
			if (focb != null) {
				focb.addItem((GlobalObjectClientBean) socb);
			}
		} catch (Exception e) {
			if (!noErrorIfExist) {
				throw e;
			}
		}
	}

	// get super object client bean from refType und Value
	private SuperObjectClientBean getSuperObjectClientBean(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Resolves a reference. The value goes through getValue first, and an empty value throws.
		// PATH and InternalVariable resolve a path, absolute from the root or relative to
		// actFolder. SAVEPOINT maps a name to an id. ID and NAME need CLASSNAME. An unknown
		// RefType leaves the result null.
		SuperObjectClientBean socb = null;
		try {
			String value = getValue(rxo, rxoa, rxoa);
			if (value == null || (value != null && value.length() < 1)) {
				throw new Exception("RefType=\"" + getRefType(rxo, rxoa) + "\" : no value define");
			}

			if (getRefType(rxo, rxoa).equalsIgnoreCase(PATH_REFTYPE) || getRefType(rxo, rxoa).equalsIgnoreCase(INTERNALVARIABLE_REFTYPE)) {

				String path = value;

				if (path.startsWith("/")) {
					socb = sessionController.findGlobalObjectByPath(path);
				} else {
					if (actFolder != null) {
						socb = sessionController.findGlobalObjectByPath(actFolder, path);
					} else {
						throw new Exception("no rootfolder define");
					}
				}
			} else if (getRefType(rxo, rxoa).equalsIgnoreCase(SAVEPOINT_REFTYPE)) {
				// savepoint id holen
				String savePoint = getSavePoint(rxoa.getValue());
				// Reads rxoa.getValue() directly rather than the substituted value; only a
				// property-bundle result, which getValue writes back into rxoa, affects it. The
				// same holds for the ID and NAME branches below.
				socb = sessionController.getGlobalObjectById(new Long(savePoint));
			} else if (getRefType(rxo, rxoa).equalsIgnoreCase(ID_REFTYPE)) {
				String className = getClassName(rxo, rxoa);
				if (className == null) {
					throw new Exception("We need the ClassName from this RefType=\"" + ID_REFTYPE + "\"");
				} else {
					ClassObjectClientBean co = sessionController.getClassObject(className);
					if (co == null) {
						throw new Exception("ClassName " + className + " not found");
					}
					ClassObjectClientBean coRoot = sessionController.getRootClassObjectFromClassId(co.getId());

					Long id = new Long(rxoa.getValue());
					// The class's root class decides which lookup is used. A class rooted
					// elsewhere leaves socb null.
					if (coRoot.getName().equalsIgnoreCase(GlobalObjectClientBean.CLASS_NAME)) {
						socb = sessionController.getGlobalObjectById(id);
					} else if (coRoot.getName().equalsIgnoreCase(InternalObjectClientBean.CLASS_NAME)) {
						socb = sessionController.getInternalObjectById(id);
					} else if (coRoot.getName().equalsIgnoreCase(DataBaseObjectClientBean.CLASS_NAME)) {
						socb = sessionController.getDataBaseObjectById(id);
					}

				}
			} else if (getRefType(rxo, rxoa).equalsIgnoreCase(NAME_REFTYPE)) {
				String className = getClassName(rxo, rxoa);
				if (className == null) {
					throw new Exception("We need the ClassName from this RefType=\"" + NAME_REFTYPE + "\"");
				} else {
					ClassObjectClientBean co = sessionController.getClassObject(className);
					if (co == null) {
						throw new Exception("ClassName " + className + " not found");
					}
					SuperObjectClientBean[] socbArr = sessionController.getSuperObjectByAttribute(sessionController,
							GlobalObjectClientBean.NAME_ATTRIBUTE, rxoa.getValue(), false, co);
					// A NAME search counts as found only when exactly one object matches; zero or
					// several matches both give null.
					if (socbArr != null && socbArr.length == 1) {
						socb = socbArr[0];
					} else {
						socb = null;
					}
				}
			}

			// DONOTSETIFNOTEXISTS defaults to FALSE, which makes a null result an error. Any other
			// value, not only TRUE, suppresses it. The catch below applies the same rule to every
			// exception, so with suppression, even a bad class name or a missing savepoint returns
			// null.
			if (socb == null && getDoNotSetIfNotExists(rxo, rxoa).equalsIgnoreCase("false")) {
				throw new Exception("can't found Object (RefType=" + getRefType(rxo, rxoa) + ") : " + rxoa.getValue());
			}
		} catch (Exception e) {
			if (getDoNotSetIfNotExists(rxo, rxoa).equalsIgnoreCase("false")) {
				throw e;
			} else {
				socb = null;
			}
		}
		return socb;
	}

	private String getReplace(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Defaults to "false"; getValue compares the value ignoring case against "true".
		String replace = "false";
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(REPLACE_ATTRIBUTETYPE)) {
				replace = att.get(REPLACE_ATTRIBUTETYPE).toString();
			}
		}
		return replace;
	}

	private String getDoNotSetIfNotExists(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// The value is upper-cased, and the default FALSE is what getSuperObjectClientBean treats
		// as "report missing objects".
		String refType = "FALSE";
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(DONOTSETIFNOTEXISTS_ATTRIBUTETYPE)) {
				refType = att.get(DONOTSETIFNOTEXISTS_ATTRIBUTETYPE).toString().toUpperCase();
			}
		}
		return refType;
	}

	private String getRefType(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// The value is upper-cased, so later comparisons against the mixed-case constants use
		// equalsIgnoreCase.
		String refType = PATH_REFTYPE;
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(REFTYPE_ATTRIBUTETYPE)) {
				refType = att.get(REFTYPE_ATTRIBUTETYPE).toString().toUpperCase();
			}
		}
		return refType;
	}

	private void putInternalVariable(Hashtable h, String key, String value) throws Exception {
		// Replaces any earlier value. Hashtable.put throws NullPointerException for a null value,
		// so a null path or attribute text fails here.
		if (h.containsKey(key)) {
			h.remove(key);
		}
		h.put(key, value);
	}

	private String getVariableName(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Returns null when VARIABLENAME is absent; setInternalVarianles treats that as an error.
		// The name is kept as written, and lookups by it are case-sensitive.
		String variableName = null;
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(VARIABLENAME_ATTRIBUTETYPE)) {
				variableName = att.get(VARIABLENAME_ATTRIBUTETYPE).toString();
			}
		}
		return variableName;
	}

	private void getArray(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa, String datatype, ClassObjectClientBean co,
			AttributeValueBean avb) throws Exception {
		// Builds a typed array from the children of an array attribute. The first child's name
		// fixes the operation code, and every child must have that same name. Each child's
		// POSITION, or -1, is recorded in possArray. An unknown datatype leaves the array null;
		// with no child vector, no positions are set and a null value is wrapped.
		Object o = null;
		boolean buildAttribute = true;

		Vector roiXMLObjectAttribute = rxoa.getRoiXMLObjectAttribute();
		if (roiXMLObjectAttribute != null) {
			int len = roiXMLObjectAttribute.size();
			long[] possArray = new long[len];
			avb.setAttributePos(possArray);

			if (datatype.equals("BOOLEAN_ARRAY")) {
				Boolean[] arr = new Boolean[len];
				o = arr;
			} else if (datatype.equals("DATE_ARRAY")) {
				Date[] arr = new Date[len];
				o = arr;
			} else if (datatype.equals("INTEGER_ARRAY")) {
				Integer[] arr = new Integer[len];
				o = arr;
			} else if (datatype.equals("LONG_ARRAY")) {
				Long[] arr = new Long[len];
				o = arr;
			} else if (datatype.equals("DOUBLE_ARRAY")) {
				Double[] arr = new Double[len];
				o = arr;
			} else if (datatype.equals("STRING_ARRAY")) {
				String[] arr = new String[len];
				o = arr;
			} else if (datatype.equals("GLOBALOBJECT_ARRAY")) {
				GlobalObjectClientBean[] arr = new GlobalObjectClientBean[len];
				o = arr;
			} else if (datatype.equals("INTERNALOBJECT_ARRAY")) {
				InternalObjectClientBean[] arr = new InternalObjectClientBean[len];
				o = arr;
			} else if (datatype.equals("DATABASEOBJECT_ARRAY")) {
				DataBaseObjectClientBean[] arr = new DataBaseObjectClientBean[len];
				o = arr;
			} else if (datatype.equals("DIRECTORYOBJECT_ARRAY")) {
				DirectoryObjectClientBean[] arr = new DirectoryObjectClientBean[len];
				o = arr;
			}

			int i = 0;
			String attributeValueType = null;
			Enumeration enumeration = roiXMLObjectAttribute.elements();
			while (enumeration.hasMoreElements()) {
				RoiXMLObjectAttribute rxObjAtt = (RoiXMLObjectAttribute) enumeration.nextElement();

				String value = getValue(rxo, rxObjAtt, rxObjAtt);

				if (i == 0) {
					// es kann hirnzig und hirnzig Elemente Typen geben
					attributeValueType = rxObjAtt.getName();
					if (rxObjAtt.getName().equalsIgnoreCase(ARRAYELEMENT_ATTRIBUTE)) {
						avb.setAttributeValueType(ATTRIBUTEVALUE_TYPENORMAL);
					} else if (rxObjAtt.getName().equalsIgnoreCase(ADDARRAYELEMENT_ATTRIBUTE)) {
						avb.setAttributeValueType(ATTRIBUTEVALUE_TYPADDARRAYELEMENT);
					} else if (rxObjAtt.getName().equalsIgnoreCase(INSERTARRAYELEMENTAT_ATTRIBUTE)) {
						avb.setAttributeValueType(ATTRIBUTEVALUE_TYPINSERTARRAYELEMENTAT);
					} else if (rxObjAtt.getName().equalsIgnoreCase(REMOVEARRAYELEMENT_ATTRIBUTE)) {
						avb.setAttributeValueType(ATTRIBUTEVALUE_TYPEREMOVEARRAYELEMENT);
					} else if (rxObjAtt.getName().equalsIgnoreCase(REMOVEARRAYELEMENTAT_ATTRIBUTE)) {
						avb.setAttributeValueType(ATTRIBUTEVALUE_TYPEREMOVEARRAYELEMENTAT);
					}
				}

				// Mixing kinds is rejected because one operation code covers the whole attribute.
				// Example: ADDARRAYELEMENT followed by ARRAYELEMENT throws.
				if (!rxObjAtt.getName().equalsIgnoreCase(attributeValueType)) {
					throw new Exception("mix from ArrayElements not allowd (" + attributeValueType + " and " + rxObjAtt.getName() + ")");
				}

				possArray[i] = getPosition(rxo, rxObjAtt);

				// Removal by position needs only the positions, so no value is built, and avb's
				// value stays null.
				if (rxObjAtt.getName().equalsIgnoreCase(REMOVEARRAYELEMENTAT_ATTRIBUTE)) {
					// nix zu tun
					buildAttribute = false;
				} else {

					if (rxObjAtt.getName().equalsIgnoreCase(ARRAYELEMENT_ATTRIBUTE)
							|| rxObjAtt.getName().equalsIgnoreCase(ADDARRAYELEMENT_ATTRIBUTE)
							|| rxObjAtt.getName().equalsIgnoreCase(INSERTARRAYELEMENTAT_ATTRIBUTE)
							|| rxObjAtt.getName().equalsIgnoreCase(REMOVEARRAYELEMENT_ATTRIBUTE)) {
						// A BOOLEAN element is true only for TRUE in any case; any other text, or
						// null, gives false. DATE elements parse the element's own text, and
						// numeric types throw NumberFormatException on bad text.
						if (datatype.equals("BOOLEAN_ARRAY")) {
							((Boolean[]) o)[i] = new Boolean(value == null ? false : value.equalsIgnoreCase("TRUE"));
						} else if (datatype.equals("DATE_ARRAY")) {
							((Date[]) o)[i] = getDate(rxo, rxObjAtt);
						} else if (datatype.equals("INTEGER_ARRAY")) {
							((Integer[]) o)[i] = new Integer(value);
						} else if (datatype.equals("LONG_ARRAY")) {
							((Long[]) o)[i] = new Long(value);
						} else if (datatype.equals("DOUBLE_ARRAY")) {
							((Double[]) o)[i] = new Double(value);
						} else if (datatype.equals("STRING_ARRAY")) {
							((String[]) o)[i] = value;
						} else if (datatype.equals("GLOBALOBJECT_ARRAY")) {
							((GlobalObjectClientBean[]) o)[i] = (GlobalObjectClientBean) getSuperObjectClientBean(rxo, rxObjAtt);
						} else if (datatype.equals("INTERNALOBJECT_ARRAY")) {
							((InternalObjectClientBean[]) o)[i] = (InternalObjectClientBean) getSuperObjectClientBean(rxo, rxObjAtt);
						} else if (datatype.equals("DATABASEOBJECT_ARRAY")) {
							((DataBaseObjectClientBean[]) o)[i] = (DataBaseObjectClientBean) getSuperObjectClientBean(rxo, rxObjAtt);
						} else if (datatype.equals("DIRECTORYOBJECT_ARRAY")) {
							((DirectoryObjectClientBean[]) o)[i] = (DirectoryObjectClientBean) getSuperObjectClientBean(rxo, rxObjAtt);
						}
					}
				}

				i++;

			}
		}
		if (buildAttribute) {
			avb.setAttributeValue(AttributeValue.newAttributeValueObject(o));
		}
	}

	private String getEncoding(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Defaults to an empty string, which never equals BASE64, so setContent falls through to
		// the RefType check.
		String encoding = "";
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(ENCODING_ATTRIBUTE)) {
				encoding = att.get(ENCODING_ATTRIBUTE).toString().toUpperCase();
			}
		}
		return encoding;
	}

	private String getFormat(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Defaults to DEFAULT_FORMAT; the pattern is used as written.
		String format = DEFAULT_FORMAT;
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(FORMAT_ATTRIBUTETYPE)) {
				format = att.get(FORMAT_ATTRIBUTETYPE).toString();
			}
		}
		return format;
	}

	private String getDataType(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Defaults to STRING and is not upper-cased; invokeMethod compares it ignoring case.
		String datatype = "STRING";
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(DATATYPE_ATTRIBUTETYPE)) {
				datatype = att.get(DATATYPE_ATTRIBUTETYPE).toString();
			}
		}
		return datatype;
	}

	private String getMethodDataType(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Defaults to STRING, which invokeMethod maps to String.class as the declared parameter
		// type.
		String datatype = "STRING";
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(METHODDATATYPE_ATTRIBUTETYPE)) {
				datatype = att.get(METHODDATATYPE_ATTRIBUTETYPE).toString();
			}
		}
		return datatype;
	}

	private long getPosition(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Defaults to -1 when there is no POSITION. Non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		long position = -1;
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(POSITION_ATTRIBUTETYPE)) {
				position = Long.parseLong(att.get(POSITION_ATTRIBUTETYPE).toString());
			}
		}
		return position;
	}

	private boolean getWithId(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// True only for the text true in any case; any other value, or none, gives false.
		boolean withId = false;
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(WITHID_ATTRIBUTETYPE)) {
				withId = att.get(WITHID_ATTRIBUTETYPE).toString().equalsIgnoreCase("true");
			}
		}
		return withId;
	}

	private String getClassName(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Upper-cased so it matches the class names that getClassObject is given elsewhere, which
		// are also upper-cased.
		String className = null;
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(CLASSNAME_ATTRIBUTETYPE)) {
				className = att.get(CLASSNAME_ATTRIBUTETYPE).toString().toUpperCase();
			}
		}
		return className;
	}

	private String getPropertyBundle(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		String bundle = null;
		// The key is removed after it is read, and getValue writes the translated value back into
		// the element. A second getValue on the same element therefore returns the translated
		// value instead of looking it up again as a property name.
		Hashtable att = rxoa.getAttribute();
		// propertybundle nach dem Lesen loeschen
		if (att != null) {
			if (att.containsKey(PROPERTYBUNDLE_ATTRIBUTETYPE)) {
				bundle = att.get(PROPERTYBUNDLE_ATTRIBUTETYPE).toString();
				att.remove(PROPERTYBUNDLE_ATTRIBUTETYPE);
			}
		}

		return bundle;
	}

	private String getMetaDbPropertyEntry(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Unlike PROPERTYBUNDLE, this key is kept, so every getValue call queries MetaDb again.
		String bundle = null;
		Hashtable att = rxoa.getAttribute();
		if (att != null) {
			if (att.containsKey(METADBPROPERTYENTRY_ATTRIBUTETYPE)) {
				bundle = att.get(METADBPROPERTYENTRY_ATTRIBUTETYPE).toString();
			}
		}

		return bundle;
	}

	private String getValue(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa, RoiXMLObjectAttribute rxoaValue) throws Exception {
		// Substitutions run in a fixed order: the raw text, then the property-bundle lookup, then
		// the MetaDb entry, then internal variables. Each step works on the previous result, so a
		// bundle value can itself name an internal variable.
		String valueRet = rxoaValue.getValue();

		String bundleName = getPropertyBundle(rxo, rxoa);
		if (bundleName != null) {
			PropertyBundleObjectClientBean bundle = sessionController.getPropertyBundleByName(bundleName);
			if (bundle != null) {
				String propertyName = valueRet;
				PropertyObjectClientBean property = bundle.getProperty(propertyName);
				if (property != null) {
					valueRet = property.getPropertyValue();
					// gefundenen Wert in rxoaValue ersetzen
					rxoaValue.setValue(valueRet);
				} else {
					throw new Exception("Property " + propertyName + " from PropertyBundle " + bundleName + " not Found");
				}
			} else {
				throw new Exception("PropertyBundle " + bundleName + " not Found");
			}
		}

		String metaDbPropertyEntry = getMetaDbPropertyEntry(rxo, rxoa);
		if (metaDbPropertyEntry != null) {
			// The entry text name[n] selects element n of the MetaDb value array; without
			// brackets, element 0 is used. Example: a.b[2] gives key a.b and index 2. With "]"
			// before "[", as in x]y[, the whole text is the key.
			String pos = "0";
			String propValueKey = metaDbPropertyEntry;

			try {
				int p1 = metaDbPropertyEntry.lastIndexOf("[");
				int p2 = metaDbPropertyEntry.lastIndexOf("]");

				if (p1 < p2) {
					pos = metaDbPropertyEntry.substring(p1 + 1, p2);
					propValueKey = metaDbPropertyEntry.substring(0, p1);
				}
			} catch (Exception e) {
			}

			int p = -1;

			try {
				p = new Integer(pos);
			} catch (Exception e) {
				throw new Exception("MetaDbPropertyArray " + pos + " must by a int - Value");
			}

			// A negative or non-numeric index throws. Any Throwable from the lookup, including an
			// index past the array's end, is reported as "not found".
			if (p >= 0) {
				try {
					MetaDb mdb = sessionController.getMetaDbInstance();
					valueRet = mdb.getSimplePropertyValue(propValueKey)[p];
				} catch (Throwable e) {
					throw new Exception("MetaDbPropertyEntry " + metaDbPropertyEntry + " not found (internal array : [" + p + "])");
				}
			} else {
				throw new Exception("MetaDbPropertyArray " + pos + " must by >= 0");
			}

		}

		// With REPLACE=true, strReplace is applied to the value once for each variable name in the
		// table. Otherwise the whole value is used as a key. Example: with FOLDER_ID mapped to 42,
		// the value FOLDER_ID becomes 42, and a value that is not a key stays unchanged.
		if (getRefType(rxo, rxoa).equalsIgnoreCase(INTERNALVARIABLE_REFTYPE)) {
			String replace = getReplace(rxo, rxoa);
			if (replace.equalsIgnoreCase("true")) {
				Enumeration en = internalVariables.keys();
				if (en != null) {
					StringUtils su = new StringUtils();
					while (en.hasMoreElements()) {
						String key = (String) en.nextElement();
						String value = (String) internalVariables.get(key);
						valueRet = su.strReplace(valueRet, key, value);
					}
				}
			} else {
				valueRet = internalVariables.containsKey(valueRet) ? (String) internalVariables.get(valueRet) : valueRet;
			}
		}

		return valueRet;
	}

	private Date getDate(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa) throws Exception {
		// Parses the element's own text with its FORMAT or the default pattern; a ParseException
		// from SimpleDateFormat propagates to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat(getFormat(rxo, rxoa));
		return sdf.parse(rxoa.getValue());
	}

	private AttributeValueBean getAttributeValue(RoiXMLObject rxo, RoiXMLObjectAttribute rxoa, ClassObjectClientBean co, Hashtable allAtt,
			Long id) throws Exception {
		// Converts one child into an AttributeValue using the class attribute's declared data
		// type, compared case-sensitively. An unknown data type returns a bean with a null value
		// and the NORMAL code. Reference types that resolve to null also leave the value null.
		AttributeValueBean avb = new AttributeValueBean();
		String attributeName = rxoa.getName().toUpperCase();
		AttributeObjectClientBean att = (AttributeObjectClientBean) allAtt.get(attributeName);
		if (att != null) {
			String datatype = att.getDataType();
			String value = getValue(rxo, rxoa, rxoa);
			if (datatype.equals("STRING")) {
				// With WITHID="true" and a known id, $$ID$$ in the text is replaced by the id.
				// Example: doc_$$ID$$ with id 1001 becomes doc_1001.
				if (id != null && getWithId(rxo, rxoa)) {
					// es muss die id einfuegen werden
					value = su.strReplace(value, "$$ID$$", "" + id.longValue());
				}
				avb.setAttributeValue(AttributeValue.newAttributeValueObject(value));
			} else if (datatype.equals("LONGTEXT")) {
				avb.setAttributeValue(AttributeValue.newAttributeValueObject(value));
			} else if (datatype.equals("LONG")) {
				avb.setAttributeValue(AttributeValue.newAttributeValueObject(new Long(value)));
			} else if (datatype.equals("BOOLEAN")) {
				// new Boolean(String) is true only for true in any case, so yes or 1 give false.
				// The numeric wrappers throw NumberFormatException on bad text.
				avb.setAttributeValue(AttributeValue.newAttributeValueObject(new Boolean(value)));
			} else if (datatype.equals("INTEGER")) {
				avb.setAttributeValue(AttributeValue.newAttributeValueObject(new Integer(value)));
			} else if (datatype.equals("DOUBLE")) {
				avb.setAttributeValue(AttributeValue.newAttributeValueObject(new Double(value)));
			} else if (datatype.equals("DATE")) {
				avb.setAttributeValue(AttributeValue.newAttributeValueObject(getDate(rxo, rxoa)));
			} else if (datatype.equals("DATABASEOBJECT")) {
				DataBaseObjectClientBean o = (DataBaseObjectClientBean) getSuperObjectClientBean(rxo, rxoa);
				if (o != null) {
					avb.setAttributeValue(AttributeValue.newAttributeValueObject(o));
				}
			} else if (datatype.equals("GLOBALOBJECT")) {
				GlobalObjectClientBean o = (GlobalObjectClientBean) getSuperObjectClientBean(rxo, rxoa);
				if (o != null) {
					avb.setAttributeValue(AttributeValue.newAttributeValueObject(o));
				}
			} else if (datatype.equals("INTERNALOBJECT")) {
				InternalObjectClientBean o = (InternalObjectClientBean) getSuperObjectClientBean(rxo, rxoa);
				if (o != null) {
					avb.setAttributeValue(AttributeValue.newAttributeValueObject(o));
				}
			} else if (datatype.equals("DIRECTORYOBJECT")) {
				DirectoryObjectClientBean o = (DirectoryObjectClientBean) getSuperObjectClientBean(rxo, rxoa);
				if (o != null) {
					avb.setAttributeValue(AttributeValue.newAttributeValueObject(o));
				}
			} else if (datatype.equals("BOOLEAN_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("DATE_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("INTEGER_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("LONG_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("DOUBLE_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("STRING_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("GLOBALOBJECT_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("INTERNALOBJECT_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("DATABASEOBJECT_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			} else if (datatype.equals("DIRECTORYOBJECT_ARRAY")) {
				getArray(rxo, rxoa, datatype, co, avb);
			}
			return avb;
		} else {
			// The message names the class by its unique name so the unknown attribute can be
			// traced to its class.
			throw new Exception("Attribute " + attributeName + " not Found in " + " Object " + co.getUniqueName());
		}
	}

	/**
	 * Overwrites any earlier id under the same name, so a later element can reuse a savepoint name
	 * for a new object.
	 */
	public void setSavePoint(String key, String value) {
		if (savepoint.containsKey(key)) {
			savepoint.remove(key);
		}
		savepoint.put(key, value);
	}

	/**
	 * A name that was never set throws rather than returning null, so a SAVEPOINT reference always
	 * yields an id or an error.
	 */
	public String getSavePoint(String key) throws Exception {
		String save = null;
		if (savepoint.containsKey(key)) {
			save = savepoint.get(key).toString();
		}
		if (save == null) {
			throw new Exception("SavePoint=\"" + key + "\" not define");
		} else {
			return save;
		}
	}

	/**
	 * Result of getAttributeValue: the converted value, the operation code that tells
	 * getDefinitionIntern how to apply it, and the per-element positions recorded by getArray.
	 */
	private class AttributeValueBean {
		private AttributeValue attributeValue = null;
		private int attributeValueType = ATTRIBUTEVALUE_TYPENORMAL;

		private long[] attributePos = null;

		public AttributeValueBean() {

		}

		public AttributeValue getAttributeValue() {
			return this.attributeValue;
		}

		public void setAttributeValue(AttributeValue attributeValue) {
			this.attributeValue = attributeValue;
		}

		public int getAttributeValueType() {
			return this.attributeValueType;
		}

		public void setAttributeValueType(int attributeValueType) {
			this.attributeValueType = attributeValueType;
		}

		public long[] getAttributePos() {
			return this.attributePos;
		}

		public void setAttributePos(long[] attributePos) {
			this.attributePos = attributePos;
		}
	}

	/**
	 * One InvokeMethod argument: the value passed to the method, and a placeholder object whose
	 * runtime class becomes the declared parameter type.
	 */
	private class InvokeMethodAttribueBean {
		private Object value = null;
		private Object methodDataType = null;

		public InvokeMethodAttribueBean() {

		}

		public Object getValue() {
			return this.value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public Object getMethodDataType() {
			return this.methodDataType;
		}

		public void setMethodDataType(Object methodDataType) {
			this.methodDataType = methodDataType;
		}
	}

}
