/*
 * Callback contract for reacting to start, pause and stop events.
 */
package bellanix.com.boyorgirl.listener;

public interface LifecycleListener {
    void onStarted();
    void onPaused();
    void onStopped();
}
