/*
 * Event carrying a base URL string, stored as given in the constructor and exposed through
 * getBaseUrl.
 */
package ru.dortalia.event.handshake;

import ru.dortalia.event.BaseEvent;

public class OneSignalBaseUrlPrefixChanged extends BaseEvent {

	private String baseUrl;

	public OneSignalBaseUrlPrefixChanged(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}
}
