/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): a task that
 * copies an ad's video into the cache folder.
 */
package preload;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PreloadTask implements Runnable {

    private final String cacheDir;
    private final String url;
    private final Map<String, Object> tags = new HashMap<>();

    public PreloadTask(String cacheDir, String url) {
        this.cacheDir = cacheDir;
        this.url = url;
    }

    public void putTag(String key, Object value) {
        tags.put(key, value);
    }

    @Override
    public void run() {
        File target = new File(cacheDir, Integer.toHexString(url.hashCode()));
        try (InputStream in = new URL(url).openStream(); OutputStream out = Files.newOutputStream(target.toPath())) {
            in.transferTo(out);
        } catch (Exception e) {
            target.delete();
        }
    }
}
