/*
 * Holds one attribute resource ID, assigned once in a static initializer.
 */
package app.resources;

public abstract class AttrIds
{
    public static final int attrId;


    static
    {
        attrId = 0x7f010023;
    }
}
