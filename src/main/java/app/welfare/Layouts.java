package app.welfare;

/**
 * Layout resource ids, read from the generated R.
 */
public final class Layouts {
    public static final int home_toolbar = R.layout.home_toolbar;
}
