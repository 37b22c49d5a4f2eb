package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;

/**
 * Names the MetaDb property (or bundle) that getProperty and listProperties read.
 */
public class PropertyRequestBean extends DynaGenericRequestBean
{
    private PropertyIdentifierBean propertyIdentifier = null;

    public PropertyIdentifierBean getPropertyIdentifier()
    {
        return this.propertyIdentifier;
    }

    public void setPropertyIdentifier(PropertyIdentifierBean propertyIdentifier)
    {
        this.propertyIdentifier = propertyIdentifier;
    }
}
