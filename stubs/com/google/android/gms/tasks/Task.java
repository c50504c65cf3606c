// Stand-in for Play services' Task: a task that is already complete, successful or not.
package com.google.android.gms.tasks;

public class Task {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    /**
     * The task is complete, so the listener is called at once.
     */
    public void addOnCompleteListener(OnCompleteListener listener) {
        listener.onComplete(this);
    }

    public boolean isSuccessful() {
        return successful;
    }
}
