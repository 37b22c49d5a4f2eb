package jalbelix.unit;

/**
 * Class uses to convert unit type distance.
 *
 */
public class DistanceUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "inch",
        "foot",
        "yard",
        "mile",
        "millimeter",
        "centimeter",
        "meter",
        "kilometer"
    };

    /**
     * Defines the conversion mark. All the input is converted to Meter
     * value first and then converted to other unit to calculated the
     * final result.
     */
    private static final double[] METER_TABLE =
    {
        39.37007874015748, 3.280839895013123, 1.0936132983377078,  0.0006213711922373339,
              1000,          100,           1, 0.001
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

        // Entries are units per meter, so the value is divided by the from entry to get meters.
        // Example: 1 mile to yards is 1 * 1.0936 / 0.00062137 = 1760.0.
        double outVal = (inVal * METER_TABLE[to]) / METER_TABLE[from];

        // Floating-point rounding can leave tails such as 1759.9999999999998.
        return String.valueOf(outVal);
    }


    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Distance";
    }
}
