package jalbelix.unit;

/**
 * Class uses to converts unit type force.
 *  
 */
public class ForceUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "dynes",
        "joules/cm",
        "newton",
        "ounce force (ozf)",
        "poundals",
        "pounds (lbf)"
    };

    /**
     * Defines the conversion mark. All the input is converted to newton
     * value first and then converted to other unit to calculated the
     * final result.
     */
    private static final double[] N_TABLE =
    {
        100000, 0.01, 1, 3.596942, 7.230658, 0.22482
    };

    /**
     * @see jalbelix.unit.BaseUnit#getAllUnits()
     */
    public String[] getAllUnits()
    {
        return UNITS;
    }

    /**
     * @see jalbelix.unit.BaseUnit#convertUnit(String, int, int)
     */
    public String convertUnit(String value, int from, int to) throws UnitException
    {
        double inVal = getDoubleValue(value);

        // Entries are units per newton, and their order must match UNITS. Example: 1 pound force
        // to newtons is 1 * 1 / 0.22482, about 4.448.
        double outVal = (inVal * N_TABLE[to]) / N_TABLE[from];

        // The result is the raw double text, with no rounding to a set number of places.
        return String.valueOf(outVal);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Force";
    }
}
