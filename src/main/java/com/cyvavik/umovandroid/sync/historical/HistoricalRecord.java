package com.cyvavik.umovandroid.sync.historical;

import android.net.Uri;

/**
 * A value written into the key=value text that syncs carry: the protocol's own characters are
 * escaped with a backslash, and the text is URL-encoded for a request.
 */
public class HistoricalRecord {

	private static final String PROTOCOL_CHARACTERS = "\\=&;|";

	public String doProtocolCharactersEscapeAndUrlEncode(String value, boolean escapeProtocolCharacters, boolean urlEncode) {
		if (value == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (char character : value.toCharArray()) {
			if (escapeProtocolCharacters && PROTOCOL_CHARACTERS.indexOf(character) >= 0) {
				text.append('\\');
			}
			text.append(character);
		}
		return urlEncode ? Uri.encode(text.toString()) : text.toString();
	}
}
