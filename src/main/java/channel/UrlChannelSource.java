package channel;

/**
 * A channel named by its URL.
 */
public class UrlChannelSource implements ChannelSource {

    private final String channelUrl;

    public UrlChannelSource(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    @Override
    public String getChannelUrl() {
        return channelUrl;
    }
}
