/*
 * Declares controls for automatic app view screen tracking of fragment classes: enabling, ignoring
 * and resuming ignored classes singly or in lists, checking whether tracking applies, and
 * triggering it.
 */
package app.tracking;

import java.util.List;

public interface FragmentAutoTracker {
    void enableAutoTrackFragment(Class<?> fragment);

    void enableAutoTrackFragments(List<Class<?>> fragments);

    void ignoreAutoTrackFragment(Class<?> fragment);

    void ignoreAutoTrackFragments(List<Class<?>> fragments);

    boolean isFragmentAutoTrackAppViewScreen(Class<?> fragment);

    boolean isTrackFragmentAppViewScreenEnabled();

    void resumeIgnoredAutoTrackFragment(Class<?> fragment);

    void resumeIgnoredAutoTrackFragments(List<Class<?>> fragments);

    void trackFragmentAppViewScreen();
}
