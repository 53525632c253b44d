package app.base;

/**
 * Base of objects that act for a host object; the host may be null when there is none.
 */
public abstract class HostProxyBase {

    protected final Object host;

    protected HostProxyBase(Object host) {
        this.host = host;
    }
}
