// A stand-in for the AnyThink/Taku SDK's ATShowConfig (an ad service that is not served from any
// registry). Here it holds nothing: the placeholder ad shows the same for every scenario.
package com.anythink.core.api;

public class ATShowConfig {

    private ATShowConfig() {
    }

    public static class Builder {

        public Builder scenarioId(String scenarioId) {
            return this;
        }

        public Builder showCustomExt(String showCustomExt) {
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig();
        }
    }
}
