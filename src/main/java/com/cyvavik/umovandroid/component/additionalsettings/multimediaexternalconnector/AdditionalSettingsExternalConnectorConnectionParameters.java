package com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector;

/**
 * How a multimedia external connector field reaches its service, read by Gson from the field's
 * additional settings (JSON keys = field names).
 */
public class AdditionalSettingsExternalConnectorConnectionParameters {

	private String uri;
	private String contentType;
	private String encoding;
	private AuthorizationParameters authorization;

	public String getUri() {
		return uri;
	}

	public String getContentType() {
		return contentType;
	}

	public String getEncoding() {
		return encoding;
	}

	public AuthorizationParameters getAuthorization() {
		return authorization;
	}
}
