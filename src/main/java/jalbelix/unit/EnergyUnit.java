package jalbelix.unit;

/**
 * Class uses to covert unit type energy.
 *
 */
public class EnergyUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "joule (J)",
        "electronvolt (eV)",
        "erg",
        "ft.lbf",
        "calorie (cal)",
        "kgf.m",
        "British Thermal Unit (Btu)",
        "watt hour (W.h)",
        "kilowatt hour (kW.h)",
        "therm"
    };

    /**
     * Defines the conversion mark. All the input is converted to Joule
     * value first and then converted to other unit to calculated the
     * final result.
     */
    private static final double[] JOULE_TABLE =
    {
          1, 6.24146E18,  10000000, 0.737560, 0.238850,
          0.101970,  0.0009478, 0.000277780, 2.77780e-07, 9.47810e-09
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

        // Entries are units per joule, and this table holds fewer significant digits than the area
        // and distance tables. Example: 1 kW.h to Btu is 0.0009478 / 2.7778e-07, about 3412.
        double outVal = (inVal * JOULE_TABLE[to]) / JOULE_TABLE[from];

        // Very large results such as electronvolts come out in exponent form, for example
        // "6.24146E18".
        return String.valueOf(outVal);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Energy";
    }
}
