package app.resources;

/**
 * The ids of the variables that the chat's layouts are bound with.
 */
public final class BindingVariables {
    public static final int channel = 1;
    public static final int groupChannel = 2;
    public static final int message = 3;
    public static final int messageViewData = 4;
    public static final int reaction = 5;
    public static final int user = 6;
    public static final int viewModel = 7;
}
