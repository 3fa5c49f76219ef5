package app.metadata;

/**
 * The data of a message's sender that a file message view is bound with, under the variable
 * "user". The view draws from the message alone, so it carries nothing of its own.
 */
public class MessageMetaData {
}
