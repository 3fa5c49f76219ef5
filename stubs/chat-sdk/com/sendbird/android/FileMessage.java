/*
 * Stand-in for the chat SDK's file message (com.sendbird.android.FileMessage), which is not
 * served. The server stand-in keeps text messages only, so the UI kit's file views get none.
 */
package com.sendbird.android;

public class FileMessage extends BaseMessage {
}
