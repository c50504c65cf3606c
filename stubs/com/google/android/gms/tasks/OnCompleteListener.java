// Stand-in for Play services' task listener: what Task.addOnCompleteListener(listener) calls once the task is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener {

    void onComplete(Task task);
}
