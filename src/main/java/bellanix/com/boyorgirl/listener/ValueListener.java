/*
 * Callback contract that reports successive int values and then completion.
 */
package bellanix.com.boyorgirl.listener;

public interface ValueListener {
    void onValue(int currentValue);
    void onDone();
}
