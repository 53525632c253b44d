/*
 * Abstract base whose constructor passes null to the HostProxyBase constructor.
 */
package app.base2;

import app.base.HostProxyBase;

public abstract class ProxyBase extends HostProxyBase {
    protected ProxyBase() {
        super(null);
    }
}
