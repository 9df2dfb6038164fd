// Stand-in for the consent service: the parameters of a consent information update.
package w2;

public class ConsentRequestParams {
    private final DebugSettings debugSettings;

    ConsentRequestParams(DebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    public DebugSettings getConsentDebugSettings() {
        return debugSettings;
    }

    public static class Builder {
        private DebugSettings debugSettings;

        public Builder setConsentDebugSettings(DebugSettings settings) {
            debugSettings = settings;
            return this;
        }

        public ConsentRequestParams build() {
            return new ConsentRequestParams(debugSettings);
        }
    }
}
