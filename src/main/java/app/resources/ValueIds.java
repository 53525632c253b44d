/*
 * Holds one resource ID constant, assigned once in a static initializer.
 */
package app.resources;

public abstract class ValueIds
{
    public static final int valueId;


    static
    {
        valueId = 0x7f0704f9;
    }
}
