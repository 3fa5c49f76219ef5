package model;

/**
 * The chat user as the app knows it: the id, and the nickname and profile image set locally
 * (null when not set).
 */
public class UserInfo {

    private final String userId;
    private final String nickname;
    private final String profileUrl;

    public UserInfo(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
