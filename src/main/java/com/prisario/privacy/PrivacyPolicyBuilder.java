package com.prisario.privacy;

import java.util.Locale;

/**
 * What the privacy policy page shows: a title and the policy's address, with a separate address
 * for Chinese.
 */
public class PrivacyPolicyBuilder {

    private String title;
    private String cnUrl;
    private String url;

    public PrivacyPolicyBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyBuilder setCnUrl(String cnUrl) {
        this.cnUrl = cnUrl;
        return this;
    }

    public PrivacyPolicyBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    String getTitle() {
        return title;
    }

    String getUrl(Locale locale) {
        return cnUrl != null && "zh".equals(locale.getLanguage()) ? cnUrl : url;
    }
}
