/*
 * Holds one value under a single key, plus a channel source built from the URL passed to the
 * constructor.
 */
package app.session;

import channel.ChannelSource;
import channel.UrlChannelSource;

public class StateStore implements StateSource, state.Stateful {

    private Object value;
    private UrlChannelSource channelSource;

    /**
     * Created once here, so getChannelSource returns the same instance on every call.
     */
    public StateStore(String channelUrl) {
        this.channelSource = new UrlChannelSource(channelUrl);
    }

    // Only key 109 is kept here; every other key reads as null.
    @Override
    public <T> T getValue(int key) {
        if (key == 109) {
            return (T) value;
        }
        return null;
    }

    @Override
    public <T> T getCount(int key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset(int key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T getList(int key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasFlag(int key) {
        throw new UnsupportedOperationException();
    }

    /**
     * Any other key is ignored silently, so a later getValue for it still returns null.
     */
    @Override
    public void setValue(int key, Object value) {
        if (key == 109) {
            this.value = value;
        }
    }

    @Override
    public boolean isSet(int key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ChannelSource getChannelSource() {
        return channelSource;
    }
}
