package jalbelix.unit;

/**
 * Class uses to convert unit type power.
 * 
 */
public class PowerUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "watt (W)",
        "ft.lbf/s",
        "kgf.m/s",
        "horsepower (metric)",
        "horsepower (hp)"
    };

    /**
     * Defines the conversion mark. All the input is converted to watt
     * value first and then converted to other unit to calculated the
     * final result.
     */
    private static final double[] WATT_TABLE =
    {
        1, 0.7375, 0.10197, 0.0013596, 0.001341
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

        // Entries are units per watt. Example: 1 hp to watts is 1 * 1 / 0.001341, about 745.7.
        // From and to being equal gives back the input.
        double outVal = (inVal * WATT_TABLE[to]) / WATT_TABLE[from];

        // The result is not rounded for display.
        return String.valueOf(outVal);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Power";
    }
}
