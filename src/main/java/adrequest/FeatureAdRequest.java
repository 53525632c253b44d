package adrequest;

import android.app.Activity;

import com.prisario.adv.AdvManager;

/**
 * The interstitial shown before a feature opens. It is offered on every count-th feature request
 * and at least limit seconds after the previous interstitial.
 */
public class FeatureAdRequest extends BaseAdRequest {

    private final String module;
    private final String page;
    private int limit;
    private int themeType;

    public FeatureAdRequest(Activity activity, String module, String page) {
        super(activity);
        this.module = module;
        this.page = page;
    }

    public FeatureAdRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public FeatureAdRequest setThemeType(int themeType) {
        this.themeType = themeType;
        return this;
    }

    @Override
    public boolean isAllowed(AdvManager manager) {
        return manager.nextFeatureRequest() && manager.getSecondsSinceLastAd() >= limit;
    }

    @Override
    public String toString() {
        return "FeatureAdRequest{" + module + "/" + page + ", limit=" + limit + ", themeType=" + themeType + "}";
    }
}
