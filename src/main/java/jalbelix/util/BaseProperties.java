package jalbelix.util;

import java.util.Properties;

/**
 * The properties (settings) of a jalbelix server component.
 */
public class BaseProperties extends Properties
{
    public BaseProperties()
    {
    }
}
