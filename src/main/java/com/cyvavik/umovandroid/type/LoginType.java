package com.cyvavik.umovandroid.type;

/**
 * How an agent logged in.
 */
public enum LoginType {
	USER_WORKSPACE_PASSWORD,
	USER_WORKSPACE_PASSWORD_NFC,
	USER_WORKSPACE_SMS,
	USER_WORKSPACE_SMS_NFC,
	VISITOR,
	AUTOMATIC
}
