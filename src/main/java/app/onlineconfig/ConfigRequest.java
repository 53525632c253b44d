package app.onlineconfig;

/**
 * One config to load under a key: the loader of the data, the loader of its version file, the
 * cache that keeps update times and version limits, and the listener told of each value.
 */
public class ConfigRequest {

    private String key;
    private ConfigSource loader;
    private ConfigSource versionParser;
    private ConfigStorage cache;
    private ConfigListener listener;

    public String getKey() {
        return key;
    }

    public ConfigSource getLoader() {
        return loader;
    }

    public ConfigSource getVersionParser() {
        return versionParser;
    }

    public ConfigStorage getCache() {
        return cache;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public static class Builder {
        private final ConfigRequest request = new ConfigRequest();

        public Builder setKey(String key) {
            request.key = key;
            return this;
        }

        public Builder setLoader(ConfigSource loader) {
            request.loader = loader;
            return this;
        }

        public Builder setVersionParser(ConfigSource versionParser) {
            request.versionParser = versionParser;
            return this;
        }

        public Builder setCache(ConfigStorage cache) {
            request.cache = cache;
            return this;
        }

        public Builder setListener(ConfigListener listener) {
            request.listener = listener;
            return this;
        }

        public ConfigRequest build() {
            return request;
        }
    }
}
