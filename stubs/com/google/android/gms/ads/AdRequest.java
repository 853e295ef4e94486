/*
 * Stand-in for the ad service's request (the real ad SDK is not rebuilt here): it carries nothing
 * and asks for no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static final class Builder {

		/**
		 * Ignores deviceId here; the real builder records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
