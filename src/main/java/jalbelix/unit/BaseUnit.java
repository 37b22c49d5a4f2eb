package jalbelix.unit;

/**
 * Class defines the basic features of each unit type.
 *
 */
public abstract class BaseUnit
{
    /**
     * Returns all the units of this particular unit type. For example
     * kg, gram etc.
     * 
     * @return all unit names of this unit type
     */
    public abstract String[] getAllUnits();

    /**
     * Converts values from one unit to another unit.
     *
     * @param value string to be converted
     * @param from from index
     * @param to to index
     *
     * @return converted string
     * @throws UnitException if error occurs
     */
    public abstract String convertUnit(String value, int from, int to) throws UnitException;

    /**
     * Converts input string to double value.
     *
     * @param input the input string
     *
     * @return the double value
     * @throws UnitException if error occurs
     */
    public static double getDoubleValue(String input) throws UnitException
    {
        // A null reaches here only from a direct call, because a text field never returns null.
        if (input == null)
        {
            throw new UnitException("Input cannot be null");
        }

        // Trimming first lets input padded with spaces parse, and sends an all-space value to the
        // empty check below.
        input = input.trim();

        // Checked separately so the message for blank input differs from the one for bad numbers.
        if (input.equals(""))
        {
            throw new UnitException("Input not found");
        }

        try
        {
            // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", and these
            // pass through to the conversion unchanged.
            return Double.parseDouble(input);
        }
        catch(NumberFormatException ex)
        {
            // The parse exception is swapped for UnitException so callers need to catch only one
            // type.
            throw new UnitException(input+" : not a valid input");
        }
    }
}
