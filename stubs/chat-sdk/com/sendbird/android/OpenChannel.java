/*
 * Stand-in for the chat SDK's open channel (com.sendbird.android.OpenChannel), which is not
 * served. The app chats in group channels only, so the UI kit's open-channel views get none.
 */
package com.sendbird.android;

public class OpenChannel {
}
