// Stand-in for the FaceUnity SDK (obfuscated name): the features data of a controller, its bundle.
package g4;

import effect.BundleEffect;

public class e_2 {
    private final BundleEffect bundle;

    public e_2(BundleEffect bundle) {
        this.bundle = bundle;
    }

    /** The bundle, or null. */
    public BundleEffect a() {
        return bundle;
    }
}
