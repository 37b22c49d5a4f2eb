package jalbelix.unit;

/**
 * Class uses to convert unit type temperature.
 * 
 */
public class TemperatureUnit extends BaseUnit
{
    /**
     * Defines units in this class
     */
    private static final String[] UNITS = {"\u00B0 Fahrenheit",
                                           "\u00B0 Celsius",
                                           "Kelvin"
                                          };

    /**
     * These constants must match the order of UNITS, because the combo box index is passed in as
     * from and to.
     */
    private static final int FAHRENHEIT = 0;
    private static final int CELSIUS    = 1;
    private static final int KELVIN     = 2;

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
        double val = getDoubleValue(value);

        // Temperature scales have offsets, so a single ratio table cannot work. The value is moved
        // to Celsius first.
        switch(from)
        {
            case FAHRENHEIT :
                // Example: 212 F becomes (212 - 32) / 1.8 = 100 C.
                val = (val - 32) / 1.8;
                break;
            case KELVIN :
                val -= 273.15;
                break;
            // Any index that is not Fahrenheit or Kelvin, including an out-of-range one, is
            // treated as Celsius.
            default :
                // Original base unit is Celsius here
        }

        // This second step converts from Celsius to the target scale. No check is made against
        // absolute zero.
        switch(to)
        {
            case FAHRENHEIT :
                val = val * 1.8 + 32;
                break;
            case KELVIN :
                val += 273.15;
                break;
            // As with the from index, an unknown target index falls back to Celsius.
            default :
                // Final base unit is Celsius here
        }

        return String.valueOf(val);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "Temperature";
    }
}
