/*
 * Holds one parsed attribute definition as mutable properties: name, description, data type with
 * length and scale, flags, and strings naming database objects for uniqueness and indexing. Only
 * getDataBaseObjectName does more than return a field. Active, setable and updateable start true;
 * the other flags start false and the numbers start at zero.
 */
package valdator.roi.parser.common;

public class AttributeObject
{
    private String name = null;
    private boolean active = true;

    private String description = null;
    private String dataType = null;
    /**
     * Unset length and scale read as 0, which cannot be told apart from an explicit zero.
     */
    private int dataLength = 0;
    private int dataScale = 0;
    private boolean isUnique = false;
    /**
     * Kept as one string; this class does not parse or check its format.
     */
    private String uniqueDataBaseObjects = null;
    private boolean required = false;
    private boolean indexed = false;
    /**
     * Kept as one string, like uniqueDataBaseObjects, with no parsing here.
     */
    private String indexedDataBaseObjects = null;
    private boolean setable = true;
    private boolean updateable = true;
    /**
     * Null means the attribute name doubles as the database object name.
     */
    private String dataBaseObjectName = null;



        public String getDataBaseObjectName()
        {
           // Falls back to the attribute name while no database object name is set. For example,
           // name "price" with nothing set returns "price"; after
           // setDataBaseObjectName("PRICE_COL") it returns "PRICE_COL", and setting null restores
           // the fallback.
           return (dataBaseObjectName == null) ? name : dataBaseObjectName;
        }
        public void setDataBaseObjectName(String newDataBaseObjectName)
        {
           dataBaseObjectName = newDataBaseObjectName;
        }


		public int getDataLength()
		{
			return dataLength;
		}
		public void setDataLength(int newDataLength)
		{
			dataLength = newDataLength;
		}

		public int getDataScale()
		{
			return dataScale;
		}
		public void setDataScale(int newDataScale)
		{
			dataScale = newDataScale;
		}

		public String getDataType()
		{
			return dataType;
		}
		public void setDataType(String newDataType)
		{
			dataType = newDataType;
		}

		public String getDescription()
		{
			return description;
		}
		public void setDescription(String newDescription)
		{
			description = newDescription;
		}

		public boolean getIndexed()
		{
			return indexed;
		}
		public void setIndexed(boolean newIndexed)
		{
			indexed = newIndexed;
		}

		public boolean getIsUnique()
		{
			return isUnique;
		}
		public void setIsUnique(boolean newIsUnique)
		{
			isUnique = newIsUnique;
		}

		public String getName()
		{
			return name;
		}
		public void setName(String newName)
		{
			name = newName;
		}

		public boolean getRequired()
		{
			return required;
		}
		public void setRequired(boolean newRequired)
		{
			required = newRequired;
		}

		public boolean getSetable()
		{
			return setable;
		}
		public void setSetable(boolean newSetable)
		{
			setable = newSetable;
		}

		public boolean getUpdateable()
		{
			return updateable;
		}
		public void setUpdateable(boolean newUpdateable)
		{
			updateable = newUpdateable;
		}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean newActive) {
		this.active = newActive;
	}

	public String getUniqueDataBaseObjects() {
		return uniqueDataBaseObjects;
	}

	public void setUniqueDataBaseObjects(String uniqueDataBaseObjects) {
		this.uniqueDataBaseObjects = uniqueDataBaseObjects;
	}

	public String getIndexedDataBaseObjects() {
		return indexedDataBaseObjects;
	}

	public void setIndexedDataBaseObjects(String indexedDataBaseObjects) {
		this.indexedDataBaseObjects = indexedDataBaseObjects;
	}
}
