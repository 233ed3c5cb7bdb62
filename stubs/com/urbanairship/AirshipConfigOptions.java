/*
 * Stand-in for Urban Airship's AirshipConfigOptions: the app keys and settings the Application
 * gives UAirship.takeOff, built the way the Application builds them. Nothing reads the keys.
 */
package com.urbanairship;

/**
 * Only these six settings exist here, unlike Urban Airship's class, which also has analytics,
 * logging and other options and can load them from a properties file.
 */
public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final boolean inProduction;
    public final String gcmSender;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.mDevelopmentAppKey;
        developmentAppSecret = builder.mDevelopmentAppSecret;
        productionAppKey = builder.mProductionAppKey;
        productionAppSecret = builder.mProductionAppSecret;
        inProduction = builder.mInProduction;
        gcmSender = builder.mGcmSender;
    }

    public static class Builder {

        private String mDevelopmentAppKey;
        private String mDevelopmentAppSecret;
        private String mProductionAppKey;
        private String mProductionAppSecret;
        private boolean mInProduction;
        private String mGcmSender;

        public Builder setDevelopmentAppKey(String developmentAppKey) {
            mDevelopmentAppKey = developmentAppKey;
            return this;
        }

        public Builder setDevelopmentAppSecret(String developmentAppSecret) {
            mDevelopmentAppSecret = developmentAppSecret;
            return this;
        }

        public Builder setProductionAppKey(String productionAppKey) {
            mProductionAppKey = productionAppKey;
            return this;
        }

        public Builder setProductionAppSecret(String productionAppSecret) {
            mProductionAppSecret = productionAppSecret;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            mInProduction = inProduction;
            return this;
        }

        public Builder setGcmSender(String gcmSender) {
            mGcmSender = gcmSender;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
