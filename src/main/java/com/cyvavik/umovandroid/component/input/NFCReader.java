package com.cyvavik.umovandroid.component.input;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads what an NFC field collects from a tag: the text of its NDEF message, or its id as a
 * decimal number.
 */
public class NFCReader {

	/**
	 * The text of the tag's first record of the MIME type (a well-known text record counts as
	 * "text/plain", as Android dispatches it); null when the tag holds none.
	 */
	public String readText(Tag tag, String mimeType) {
		Ndef ndef = tag == null ? null : Ndef.get(tag);
		NdefMessage message = ndef == null ? null : ndef.getCachedNdefMessage();
		if (message == null)
			return null;

		for (NdefRecord record : message.getRecords()) {
			if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
				return readTextRecord(record.getPayload());
			if (mimeType != null && mimeType.equals(record.toMimeType()))
				return new String(record.getPayload(), StandardCharsets.UTF_8);
		}
		return null;
	}

	/** The tag's id bytes read as one unsigned number, e.g. 04 A2 1B -> "303643"; null without a tag. */
	public String readTagIdAsDecimalFormat(Tag tag, String mimeType) {
		return tag == null ? null : new BigInteger(1, tag.getId()).toString();
	}

	/** A text record: a status byte (bit 7 UTF-16, bits 0-5 the length of the language code), then the text. */
	private String readTextRecord(byte[] payload) {
		int languageLength = payload[0] & 0x3F;
		return new String(payload, 1 + languageLength, payload.length - 1 - languageLength,
				(payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
	}
}
