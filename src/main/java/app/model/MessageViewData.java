package app.model;

/**
 * The view data of a message that the message views are bound with. The views draw from the
 * message and its channel alone, so it carries nothing of its own.
 */
public class MessageViewData {
}
