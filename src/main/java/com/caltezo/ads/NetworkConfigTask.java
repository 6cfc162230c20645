/*
 * Sends the MD5 hex of the app key to the settings server from a TaskExecutor thread and reports
 * to the NetworkConfig, which is both the source of the key and the listener. onSuccess gets the
 * trimmed body of a 200 answer, and onFailure is called for any other code or any throwable.
 */
package com.caltezo.ads;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkConfigTask implements Runnable {

	public NetworkConfigTask(final NetworkConfig networkConfig) {
		this.networkConfig = networkConfig;
	}

	@Override
	public final void run() {
		final NetUtils netUtils = new NetUtils();
		final String appKey = networkConfig.appKey;
		netUtils.listener = networkConfig;
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public final void run() {
				final String hash = NetUtils.md5Hex(appKey.getBytes());
			    try {
			    	// URL
			    	URL settingsUrl = new URL(NetUtils.decodeBase64("aHR0cDovL2Fkc3dhdGVyZmFsbC5jb20vYXBwc2V0dGluZ3MucGhw"));
					// DATA
					String data = NetUtils.decodeBase64("ZGF0YT0=") + "{\"app\":\"" + hash + "\"}";
					// CONNECTION
					HttpURLConnection conn = (HttpURLConnection) settingsUrl.openConnection();
			        // A connect or read taking over 10 s throws and ends in onFailure.
			        conn.setConnectTimeout(10000);
			        conn.setReadTimeout(10000);
			        conn.setRequestMethod(NetUtils.decodeBase64("R0VU"));
			        conn.setDoInput(true);
			        // Needed so the request body can be written through getOutputStream before
			        // connecting.
			        conn.setDoOutput(true);
			        OutputStream output = conn.getOutputStream();
			        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
			        writer.write(data);
			        writer.flush();
			        writer.close();
			        output.close();
			        conn.connect();
			        // RESPONSE
			        int responseCode = conn.getResponseCode();
					// Read before the code is checked: for a code of 400 or more HttpURLConnection
					// throws here, so such answers reach onFailure through the catch, while a
					// non-200 success code such as 204 reaches the else branch.
					byte[] content = NetUtils.readFully(new BufferedInputStream(conn.getInputStream()));
					if(responseCode == 200) {
						if (netUtils.listener != null) {
							netUtils.listener.onSuccess(new String(content).trim());
						}
					} else {
						if (netUtils.listener != null) {
							netUtils.listener.onFailure();
						}
					}
			    } catch(Throwable ignored) {
			    	if (netUtils.listener != null) {
						netUtils.listener.onFailure();
					}
			    }
			}
		});
	}

	final NetworkConfig networkConfig;
}
