package jalbelix.unit;

/**
 * Class uses to convert unit type volume.
 *
 */
public class VolumeUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "cubic inches",
        "cubic feet",
        "cubic yards",
        "gallons (US)",
        "quarts (US)",
        "pints (US)",
        "cubic cm",
        "liters",
        "cubic meters"
    };

    /**
     * Defines the conversion mark. All the input is converted to M3 value
     * first and then converted to other unit to calculated the final result.
     */
    private static final double[] M3_TABLE =
    {
        61023.74409473229, 35.31466672148859, 1.3079506193143922, 264.1720523581484,
        1056.6882094325936, 2113.376418865187, 1000000.0, 1000.0, 1.0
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

        // Entries are units per cubic meter. Example: 1 gallon (US) to liters is
        // 1 * 1000 / 264.172 = 3.785.
        double outVal = (inVal * M3_TABLE[to]) / M3_TABLE[from];

        return String.valueOf(outVal);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Volume";
    }
}
