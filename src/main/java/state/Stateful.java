package state;

/**
 * Marks an object that keeps state across a screen's recreation.
 */
public interface Stateful {
}
