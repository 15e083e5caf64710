package com.smaato.sdk.core;

/**
 * Stand-in for the Smaato SDK's start-up settings and their builder.
 */
public class Config {
    private final boolean httpsOnly;

    private Config(boolean httpsOnly) {
        this.httpsOnly = httpsOnly;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only the HTTPS flag is kept; Smaato's builder also sets logging.
     */
    public static class Builder {
        private boolean httpsOnly;

        public Builder setHttpsOnly(boolean httpsOnly) {
            this.httpsOnly = httpsOnly;
            return this;
        }

        public Config build() {
            return new Config(httpsOnly);
        }
    }
}
