/*
 * Tracks the state of one piece of work tied to a StateSource: finished and cancelled flags, an
 * optional message, and whether it can be retried.
 */
package app.session;

public final class StatusHolder {

    private StateSource store;
    private boolean finished;
    private String message;
    private boolean cancelled;
    private boolean retryable;

    /**
     * retryable is fixed here. finished and cancelled start false, and the mark methods only ever
     * set them to true. The message stays null until setMessage is called.
     */
    StatusHolder(StateSource store, boolean retryable) {
        this.store = store;
        this.retryable = retryable;
    }

    public StateSource getStore() {
        return this.store;
    }

    String getMessage() {
        return this.message;
    }

    boolean isFinished() {
        return this.finished;
    }

    boolean isRetryable() {
        return this.retryable;
    }

    boolean isCancelled() {
        return this.cancelled;
    }

    void markFinished() {
        this.finished = true;
    }

    void markCancelled() {
        this.cancelled = true;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
