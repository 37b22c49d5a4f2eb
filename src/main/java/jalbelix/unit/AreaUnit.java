package jalbelix.unit;

/**
 * Class uses to convert unit type area.
 *
 */
public class AreaUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "square inches",
        "square feet",
        "square yards",
        "square miles",
        "acres",
        "square cm",
        "square meters",
        "square km",
        "hectares"
    };

    /**
     * Defines the conversion mark. All the input is converted to M2 value
     * first and then converted to other unit to calculated the final result.
     */
    private static final double[] M2_TABLE =
    {
           1550.0031000062002, 10.763910416709722, 1.1959900463010802, 3.8610215854781257e-07,
        0.0002471053814671653,            10000.0,                1.0, 1e-06, 0.0001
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
        // Throws UnitException for null, blank or non-numeric text, so an out-of-range index is
        // the only other failure here.
        double inVal = getDoubleValue(value);

        // Each table entry is how many of that unit make one square meter, so dividing by the from
        // entry gives square meters. Example: 2 square feet to square inches is 2 * 1550.0031 /
        // 10.7639 = 288.0.
        double outVal = (inVal * M2_TABLE[to]) / M2_TABLE[from];

        // The result is not rounded, so the string may carry a long fraction or exponent form.
        return String.valueOf(outVal);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Area";
    }
}
