/*
 * Wraps a long scaled by a million; divide rescales the dividend before dividing, and asString
 * rounds back to a whole number.
 */
package unnamed;

/**
 * A fixed-point number with six decimal places, for the run rate: CLDC code keeps to whole
 * numbers.
 */
public class ScoreValue
{
    private static final long ONE = 1000000L;
    /** The number times ONE. */
    private long value;

    public ScoreValue (int number)
    {
        value = number * ONE;
    }

    public ScoreValue (ScoreValue other)
    {
        value = other.value;
    }

    private ScoreValue (long scaled)
    {
        value = scaled;
    }

    /** This divided by divisor; 0 when divisor is 0. */
    public ScoreValue divide (ScoreValue divisor)
    {
        // 45 runs over 6 overs: 45e6 times 1e6 over 6e6 is 7.5e6, which asString shows as 8; value
        // times ONE overflows for numbers above about 9.2 million.
        return new ScoreValue(divisor.value == 0 ? 0 : value * ONE / divisor.value);
    }

    public ScoreValue multiply (long factor)
    {
        return new ScoreValue(value * factor);
    }

    /** The number rounded half up to a whole number. */
    public String asString ()
    {
        return "" + (value + ONE / 2) / ONE;
    }
}
