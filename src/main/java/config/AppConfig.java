package config;

import model.UserInfo;

/**
 * What the chat connects with: the chat application's id, the user and the user's access token.
 */
public class AppConfig {

    private final String appId;
    private final String accessToken;
    private final UserInfo userInfo;

    public AppConfig(String appId, String accessToken, UserInfo userInfo) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.userInfo = userInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
