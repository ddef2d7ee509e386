/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad service,
 * so no ad is ever shown. See README.md.
 */
package com.google.android.gms.ads;

import java.util.List;

/**
 * The ad request settings. With no ad service, nothing reads them.
 */
public class RequestConfiguration {
	public static class Builder {
		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration();
		}
	}
}
