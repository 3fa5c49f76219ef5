package channel;

/**
 * Where a chat screen gets its channel from.
 */
public interface ChannelSource {

    String getChannelUrl();
}
