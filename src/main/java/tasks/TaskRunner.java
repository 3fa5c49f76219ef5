package tasks;

import android.os.Handler;
import android.os.Looper;

import com.sendbird.android.SendBirdException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks one at a time on a thread of its own and hands each result, or the
 * failure as a SendBirdException, to the task on the main thread.
 */
public class TaskRunner {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static <T> void execute(BackgroundTask<T> task) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                T result = task.call();
                main.post(() -> task.onResult(result, null));
            } catch (Exception e) {
                SendBirdException failure = e instanceof SendBirdException ? (SendBirdException) e : new SendBirdException(String.valueOf(e.getMessage()), 0);
                main.post(() -> task.onResult(null, failure));
            }
        });
    }
}
