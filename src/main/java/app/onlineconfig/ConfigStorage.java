/*
 * Declares key-based storage of configuration values and a comparison between two values.
 */
package app.onlineconfig;

public interface ConfigStorage
{

    public abstract int compare(Object obj, Object obj1);

    public abstract boolean contains(String s, Object obj);

    public abstract int put(String s, Object obj, boolean flag);

    public abstract void putLong(String s, long l);
}
