/*
 * Lists the supported ad networks, pairing each short key, which the adapters copy into their key
 * field, with that adapter's class name.
 */
package com.caltezo.adnetworks;

public final class AdNetworks {

    public enum NetworkType {
        ADCOLONY("adcolony", AdColonyAdapter.class.getName()),
        APPLOVIN("applovin", AppLovinAdapter.class.getName()),
        CHARTBOOST("chartboost", ChartboostAdapter.class.getName());

        public String className;
        String key;

        NetworkType(String key, String className) {
            this.key = key;
            this.className = className;
        }
    }

}
