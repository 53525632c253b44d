// Stand-in for the FaceUnity SDK (obfuscated name): base of a controller owning one effect bundle.
// Bundles load at once and get a positive handle.
package t3;

import g4.e_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class a_2 {
    private final BundleManager bundleManager = new BundleManager();
    private int handle;

    /** Loads the controller bundle of the features data and stores its handle with C. */
    protected abstract void b(e_2 featuresData);

    /** Runs beforeRelease, then releases the controller bundle. */
    public void u(Function0<Unit> beforeRelease) {
        if (beforeRelease != null) {
            beforeRelease.invoke();
        }
        bundleManager.j(handle);
        handle = 0;
    }

    protected final BundleManager j() {
        return bundleManager;
    }

    protected final int l() {
        return handle;
    }

    protected final void C(int handle) {
        this.handle = handle;
    }

    protected String p() {
        return getClass().getSimpleName();
    }

    /** Deletes the texture the controller made for a bundle item; the stand-in makes none. */
    protected final void f(String item) {
    }

    public static final class BundleManager {
        private int lastHandle;

        /** Loads a bundle and returns its handle. */
        public synchronized int m(String name, String path) {
            return ++lastHandle;
        }

        /** Destroys a bundle; the stand-in holds no bundle data. */
        public void j(int handle) {
        }
    }
}
