/*
 * Plain holder for one configuration value with its origin, time-to-live, sequence number and
 * validity flag. Each field starts at its default of null, zero or false until a setter runs.
 */
package app.onlineconfig;

public class ConfigValue
{

    private Object value;
    private ConfigOrigin source;
    private int ttl;
    private int sequence;
    private boolean valid;

    /**
     * Fields are filled only through the setters.
     */
    public ConfigValue()
    {
    }

    public ConfigOrigin getSource()
    {
        return source;
    }

    public Object getValue()
    {
        return value;
    }

    public int getTtl()
    {
        return ttl;
    }

    public int getSequence()
    {
        return sequence;
    }

    public boolean isValid()
    {
        return valid;
    }

    public void setSource(ConfigOrigin origin)
    {
        source = origin;
    }

    public void setValue(Object val)
    {
        value = val;
    }

    public void setTtl(int i)
    {
        ttl = i;
    }

    public void setValid(boolean v)
    {
        valid = v;
    }

    public void setSequence(int q)
    {
        sequence = q;
    }
}
