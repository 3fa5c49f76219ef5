package app.session;

import channel.ChannelSource;

/**
 * Values kept under numeric keys, and the source of the channel they belong to.
 */
public interface StateSource {

    <T> T getValue(int key);

    <T> T getCount(int key);

    void reset(int key);

    <T> T getList(int key);

    boolean hasFlag(int key);

    void setValue(int key, Object value);

    boolean isSet(int key);

    ChannelSource getChannelSource();
}
