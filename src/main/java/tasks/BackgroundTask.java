package tasks;

import com.sendbird.android.SendBirdException;

/**
 * Work done off the main thread, whose result comes back on the main thread.
 */
public abstract class BackgroundTask<T> {

    public abstract T call() throws Exception;

    public abstract void onResult(T result, SendBirdException e);
}
