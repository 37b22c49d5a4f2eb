package valdator.agceptit.dynawebservices.client.beans;

/**
 * Answer of getText: the text asked for.
 */
public class GetTextResponseBean extends DynaGenericResponseBean
{
    private String text = null;

    public String getText()
    {
        return this.text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
