// Stand-in for the Chartboost SDK's errors.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        IMPRESSION_ALREADY_VISIBLE, ERROR_CREATING_VIEW, NETWORK_FAILURE, NO_AD_FOUND
    }
}
