/*
 * Describes one report field built in code: the report engine reads its name, value class and
 * description through the JRField interface, and clone() copies those three values into a new
 * instance.
 */
package valdator.reporting.datasources;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRPropertiesHolder;
import net.sf.jasperreports.engine.JRPropertiesMap;

public class JRFieldCustom implements JRField
{

	private String name = null;
	private Class cl = null;
	private String description = null;

	public JRFieldCustom(String name, Class valueClass, String description)
	{
		this.name = name;
		this.cl = valueClass;
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public String getName()
	{
		return name;
	}

	public Class getValueClass()
	{
		return cl;
	}

	public String getValueClassName()
	{
		// Throws NullPointerException if the field was built with a null value class.
		return cl.getName();
	}

	public void setDescription(String s)
	{
		description = s;
	}

	// A field built in code carries no custom properties.
	private JRPropertiesMap propertiesMap = new JRPropertiesMap();

	public boolean hasProperties()
	{
		return propertiesMap.hasProperties();
	}

	public JRPropertiesMap getPropertiesMap()
	{
		return propertiesMap;
	}

	public JRPropertiesHolder getParentProperties()
	{
		return null;
	}

	public Object clone()
	{
		// The clone gets a fresh, empty properties map, not a copy of any properties added to this
		// one.
		return new JRFieldCustom(name, cl, description);
	}
}
