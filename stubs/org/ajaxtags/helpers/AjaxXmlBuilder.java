package org.ajaxtags.helpers;

/**
 * Stands in for the AjaxTags 1.2 class org.ajaxtags.helpers.AjaxXmlBuilder, which the served
 * ajaxtags 1.3 has as org.ajaxtags.xml.AjaxXmlBuilder (a final class): hands each call on to it.
 */
public class AjaxXmlBuilder
{
    private org.ajaxtags.xml.AjaxXmlBuilder builder = new org.ajaxtags.xml.AjaxXmlBuilder();

    public AjaxXmlBuilder()
    {
    }

    /**
     * Adds an item; name and value are written as they are (not escaped).
     */
    public AjaxXmlBuilder addItem(String name, String value)
    {
        builder.addItem(name, value);
        return this;
    }

    /**
     * The ajax-response XML of the items added.
     */
    public String toString()
    {
        return builder.toString();
    }
}
