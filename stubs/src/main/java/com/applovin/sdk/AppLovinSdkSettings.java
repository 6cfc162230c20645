// Stand-in for the AppLovin SDK's settings; logging is not played.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
