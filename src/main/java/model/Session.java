package model;

/**
 * A chat session; none is kept while the chat is disconnected.
 */
public class Session {
}
