package app.util;

public abstract class AppConstants {
    public static final String[] GRAPH_SCOPES = {"User.Read"};

    /**
     * Boxed Integer constants; compare with equals, since == on boxed values outside -128 to 127
     * is unreliable.
     */
    public static final Integer CODE_9440565 = 9440565;
    public static final Integer CODE_0 = 0;
    public static final Integer CODE_1 = 1;
    public static final Integer CODE_2 = 2;
    public static final Integer CODE_3 = 3;
    public static final Integer CODE_4 = 4;
    public static final Integer CODE_5 = 5;
    public static final Integer CODE_6 = 6;
    public static final Integer CODE_7 = 7;
    public static final Integer CODE_8 = 8;
    public static final Integer CODE_9 = 9;
    public static final Integer CODE_9440566 = 9440566;

    /** The id of a list row's view that refreshes itself when the row is attached (ChatFragment). */
    public static final int REFRESHABLE_VIEW_ID = 9440567;
}
