/*
 * Declares only a callback interface that receives an identifier string.
 */
package com.caltezo.ads;

final class AdvertisingIdHolder {
	interface IdCallback {
	    void onIdReceived(String id);
	}
}
