package valdator.agceptit.dynawebservices.client.test.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request of the test services: one text value.
 */
public class TestRequestBean extends DynaGenericRequestBean
{
    private String value = null;

    public String getValue()
    {
        return this.value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
