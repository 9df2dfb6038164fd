// Stand-in for the AdColony SDK: the app options keep the privacy flags and consent strings given.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    private final Map<String, Boolean> frameworkRequired = new HashMap<>();
    private final Map<String, String> consentStrings = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        frameworkRequired.put(framework, required);
        return this;
    }

    public boolean getPrivacyFrameworkRequired(String framework) {
        return Boolean.TRUE.equals(frameworkRequired.get(framework));
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        consentStrings.put(framework, consent);
        return this;
    }

    public String getPrivacyConsentString(String framework) {
        return consentStrings.get(framework);
    }
}
