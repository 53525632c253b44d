package adconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad keys loaded ahead of use once the user has agreed to the privacy policy.
 */
public class AdKeyConfig {

    private final List<String> adKeys = new ArrayList<>();

    public AdKeyConfig addAdKey(String adKey) {
        adKeys.add(adKey);
        return this;
    }

    public List<String> getAdKeys() {
        return adKeys;
    }
}
