/*
 * Receives a loaded configuration value with its origin and validity.
 */
package app.onlineconfig;

public interface ConfigListener
{

    public abstract void onConfigLoaded(ConfigValue configvalue);
}
