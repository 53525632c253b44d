/*
 * Base for objects that accept a double; constructs HostProxyBase with null.
 */
package app.value;

import app.base.HostProxyBase;

public abstract class AbstractDoubleSetter extends HostProxyBase {

    public abstract void setValue(double value);

    protected AbstractDoubleSetter() {
        super(null);
    }
}
