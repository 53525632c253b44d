/*
 * Loads one configuration object from the network, local storage or app assets, and commits a
 * downloaded copy.
 */
package app.onlineconfig;

import com.lb.library.Cancellable;

public interface ConfigSource
{

    public abstract Object loadOnline(Cancellable canceler, boolean flag);

    public abstract boolean commit();

    public abstract Object loadFromSdcard();

    public abstract Object loadFromAssets();
}
