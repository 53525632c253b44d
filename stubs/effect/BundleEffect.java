// Stand-in for the FaceUnity SDK: an effect bundle file, named after the file.
package effect;

import java.io.File;

public class BundleEffect {
    private final String path;

    public BundleEffect(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }
}
