package model;

/**
 * The chat's default configuration; the app sets none.
 */
public class DefaultConfig {
}
