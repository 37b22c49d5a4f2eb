package jalbelix.unit;

/**
 * Class uses to convert unit type pressure.
 * 
 */
public class PressureUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS =
    {
        "atm (kgf/cm\u00B2)",
        "atm (std)",
        "bar",
        "cm Hg (0\u00B0C)",
        "cm water (4\u00B0C)",
        "dyne/cm\u00B2",
        "ft water (39.2\u00B0F)",
        "gf/cm\u00B2",
        "in Hg (32\u00B0F)",
        "in Hg (60\u00B0F)",
        "in water (39.2\u00B0F)",
        "in water (60\u00B0F)",
        "kgf/cm\u00B2",
        "kgf/m\u00B2",
        "kgf/mm\u00B2",
        "kPa",
        "kip/in\u00B2",
        "ksi",
        "micron (\u00B5)",
        "mbar",
        "mm Hg (0\u00B0C)",
        "Pascal (Pa)",
        "poundal/ft\u00B2",
        "lbf/ft\u00B2",
        "lbf/in\u00B2",
        "psi",
        "torr (mm Hg 0\u00B0C)"
    };

    /**
     * Defines the conversion mark. All the input is converted to pascal
     * value first and then converted to other unit to calculated the
     * final result.
     */
    private static final double[] PASCAL_TABLE =
    {
        0.000010197162,
        0.0000098692327,
        0.00001,
        0.00075006376,
        0.010197443,
        10,
        0.00033456229,
        0.010197162,
        0.00029530059,
        0.00029613397,
        0.0040147421,
        0.0040186465,
        0.000010197162,
        0.10197162,
        0.00000010197162,
        0.001,
        0.00000014503774,
        0.00000014503774,
        7.5006376,
        0.01,
        0.0075006376,
        1,
        0.67196895,
        0.020885400,
        0.0001450377,
        0.0001450377,
        0.0075006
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

        // Entries are units per pascal. With 27 units, every insert or reorder must change both
        // arrays at the same position, or conversions become silently wrong. Example: 1 atm (std)
        // to psi is 0.00014504 / 9.8692e-06, about 14.70.
        double outVal = (inVal * PASCAL_TABLE[to]) / PASCAL_TABLE[from];

        // Tiny factors such as 1.0197e-07 can make the result come out in exponent form.
        return String.valueOf(outVal);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Pressure";
    }
}
