package app.session;

import channel.ChannelSource;

/**
 * Values kept under numeric keys, and the source of the channel they belong to.
 */
public interface StateSource {

    <T> T getValue(int state);

    <T> T getCount(int state);

    void reset(int n);

    <T> T getList(int state);

    boolean hasFlag(int n);

    void setValue(int state, Object value);

    boolean isSet(int n);

    ChannelSource getStore();
}
