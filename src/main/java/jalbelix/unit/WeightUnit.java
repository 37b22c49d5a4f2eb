package jalbelix.unit;

/**
 * Class uses to convert unit type weight.
 * 
 */
public class WeightUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "ounce",
        "pound",
        "gram",
        "kilogram"
    };

    /**
     * Defines the conversion mark. All the input is converted to kg
     * value first and then converted to other unit to calculated the
     * final result.
     */
    private static final double[] KG_TABLE  =
    {
        35.27396194958041, 2.2046226218487757, 1000, 1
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

        // Entries are units per kilogram. Example: 16 ounces to pounds is 16 * 2.20462 / 35.27396
        // = 1.0, apart from floating-point rounding.
        double outVal = (inVal * KG_TABLE[to]) / KG_TABLE[from];

        // The raw double text is returned, with no rounding.
        return String.valueOf(outVal);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Weight";
    }
}
