/*
 * Keeps process-wide static state for the SendBird session and the app theme. init must run first,
 * because connecting reads the stored config. updateCurrentUser runs on a background task: it
 * connects and waits, syncs the nickname and profile image, may refresh emojis, then reports to
 * the listener. Blocking waits on callbacks use a CountDownLatch with AtomicReference holders,
 * filled by storeResult or handleResult. disconnect clears the session and theme through reset.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Pair;

import com.sendbird.android.EmojiContainer;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.AppInfo;

import compat.ColorResources;

import model.UserInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import tasks.BackgroundTask;
import tasks.TaskRunner;

import utils.TextHelper;

public class ThemeManager {
    /**
     * Written by init and read later from the background task, so volatile makes the stored config
     * visible there. It stays null until init runs, so connectSync would throw before that.
     */
    private static volatile config.AppConfig appConfig;

    private static Pair<Integer, Integer> screenSize;

    private static int defaultSize = 100;
    private static model.Session session;
    /**
     * Starts as Light, and reset puts it back to Light.
     */
    private static volatile Theme theme = Theme.Light;
    private static volatile boolean useDark = false;
    private static volatile boolean useSystem = false;

    /**
     * Returns at once; the result arrives later in onEmojisLoaded, which either updates
     * EmojiManager or logs the error.
     */
    private static void refreshEmojis() {
        SendBird.getAllEmoji((emojiContainer, error) -> onEmojisLoaded(emojiContainer, error));
    }

    /**
     * Blocks the calling thread until the SendBird callback counts the latch down. Any error
     * stored by handleResult is rethrown here, so a failed update leaves call() by exception.
     */
    private static void updateUserSync(String nickname, String profileImageUrl) throws SendBirdException, InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<SendBirdException> exception = new AtomicReference<>();

        SendBird.updateCurrentUserInfo(nickname, profileImageUrl, error -> handleResult(exception, latch, error));
        latch.await();

        SendBirdException failure = exception.get();
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Clears only the session and theme; appConfig and the screen size stay as they were.
     */
    static void reset() {
        session = null;
        theme = Theme.Light;
    }

    /**
     * Each constant bundles a style id and three color resource ids. The get...Colors methods turn
     * an id into a ColorStateList through the given context, while the get...Color methods return
     * the raw id.
     */
    public enum Theme {
        Light(StyleIds.lightTheme, ColorIds.lightPrimary, ColorIds.lightSecondary, ColorIds.lightAccent),
        Dark(StyleIds.darkTheme, ColorIds.darkPrimary, ColorIds.darkSecondary, ColorIds.darkAccent);

        int styleId;
        int primaryColor;
        int secondaryColor;
        int accentColor;

        Theme(int styleId, int primaryColor, int secondaryColor, int accentColor) {
            this.styleId = styleId;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.accentColor = accentColor;
        }

        public ColorStateList getAccentColors(Context context) {
            return ColorResources.getColorStateList(context, accentColor);
        }

        public int getAccentColor() {
            return accentColor;
        }

        public ColorStateList getPrimaryColors(Context context) {
            return ColorResources.getColorStateList(context, primaryColor);
        }

        public int getPrimaryColor() {
            return primaryColor;
        }

        public int getStyleId() {
            return styleId;
        }

        public ColorStateList getSecondaryColors(Context context) {
            return ColorResources.getColorStateList(context, secondaryColor);
        }

        public int getSecondaryColor() {
            return secondaryColor;
        }
    }

    /**
     * Uses the same latch pattern as updateUserSync, with storeResult filling the holders. It
     * returns the connected user or throws the stored exception.
     */
    private static User connectSync() throws InterruptedException, SendBirdException {
        AtomicReference<User> userContainer = new AtomicReference<>();
        AtomicReference<SendBirdException> exceptionContainer = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);

        SendBird.connect(appConfig.getUserInfo().getUserId(), appConfig.getAccessToken(), (user, e) -> storeResult(exceptionContainer, latch, userContainer, user, e));
        latch.await();

        SendBirdException failure = exceptionContainer.get();
        if (failure != null) throw failure;

        return userContainer.get();
    }

    public static void updateCurrentUser(SendBird.ConnectHandler listener) {
        TaskRunner.execute(new BackgroundTask<User>() {
            @Override
            public User call() throws Exception {
                // Runs first because the nickname and URL checks below compare against what the
                // server returned.
                User user = connectSync();
                UserInfo userSettings = appConfig.getUserInfo();

                // Determine the nickname
                String nickname = userSettings.getUserId();
                // Stored nickname wins, else the server's. For example, stored "" and server "Ann"
                // gives "Ann", and if both are empty the user id set above is kept.
                String nicknameEdited = TextHelper.isEmpty(userSettings.getNickname()) ? user.getNickname() : userSettings.getNickname();
                if (!TextHelper.isEmpty(nicknameEdited)) nickname = nicknameEdited;

                // Same rule as the nickname, but with no fallback, so this can stay empty.
                String profileImageUrl = TextHelper.isEmpty(userSettings.getProfileUrl()) ? user.getProfileUrl() : userSettings.getProfileUrl();

                // Check if update is necessary
                if (!nickname.equals(user.getNickname()) || (!TextHelper.isEmpty(profileImageUrl) && !profileImageUrl.equals(user.getProfileUrl()))) {
                    updateUserSync(nickname, profileImageUrl);
                }

                log.AppLogger.d("++ user nickname = %s, profileUrl = %s", user.getNickname(), user.getProfileUrl());

                AppInfo appInfo = SendBird.getAppInfo();
                // The emojis are refreshed only when the app info is known and both of its checks
                // pass.
                if (appInfo != null && appInfo.useReaction() && appInfo.needUpdateEmoji(manager.EmojiManager.getInstance().getEmojiHash())) {
                    refreshEmojis();
                }

                return user;
            }

            @Override
            public void onResult(User user, SendBirdException e) {
                if (listener != null) {
                    listener.onConnected(e == null ? user : null, e);
                }
            }
        });
    }

    public static void disconnect(SendBird.DisconnectHandler listener) {
        SendBird.disconnect(() -> onDisconnected(listener));
    }

    public static int getDefaultSize() {
        return defaultSize;
    }

    public static model.DefaultConfig getDefaultConfig() {
        return null;
    }

    public static model.Session getSession() {
        return session;
    }

    public static Theme getTheme() {
        return theme;
    }

    public static Pair<Integer, Integer> getScreenSize() {
        return screenSize;
    }

    /**
     * Synchronized so concurrent init calls don't interleave. Errors from addExtension are
     * swallowed so the rest of init still completes.
     */
    public static synchronized void init(config.AppConfig appConfig, Context context) {
        ThemeManager.appConfig = appConfig;
        setScreenSize(new Pair<>(1080, 1920));
        SendBird.init(appConfig.getAppId(), context);
        utils.ContextHolder.init(context.getApplicationContext());
        try {
            SendBird.addExtension("sb_uikit", "2.1.2");
        } catch (Throwable e) {
            // Ignore the exception
        }
    }

    public static boolean isDarkTheme() {
        return theme == Theme.Dark;
    }

    /**
     * Both branches count the latch down once, so the await in connectSync always wakes on either
     * outcome.
     */
    private static void storeResult(AtomicReference<SendBirdException> exceptionContainer, CountDownLatch latch, AtomicReference<User> userContainer, User user, SendBirdException e) {
        if (e != null) {
            exceptionContainer.set(e);
            latch.countDown();
        } else {
            userContainer.set(user);
            latch.countDown();
        }
    }

    private static void onDisconnected(SendBird.DisconnectHandler listener) {
        reset();

        if (listener != null) {
            listener.onDisconnected();
        }
    }

    private static void onEmojisLoaded(EmojiContainer emojiContainer, SendBirdException error) {
        if (error != null) {
            log.AppLogger.error(error);
        } else {
            manager.EmojiManager.getInstance().update(emojiContainer);
        }
    }

    /**
     * The countDown sits outside the if so the waiter wakes on success as well as on failure.
     */
    private static void handleResult(AtomicReference<SendBirdException> exception, CountDownLatch latch, SendBirdException error) {
        if (error != null) {
            exception.set(error);
        }
        latch.countDown();
    }

    /**
     * Replaces the size set by init. It is not synchronized.
     */
    public static void setScreenSize(Pair<Integer, Integer> screenSize) {
        ThemeManager.screenSize = screenSize;
    }

    public static boolean isUseDark() {
        return useDark;
    }

    public static boolean isUseSystem() {
        return useSystem;
    }
}
