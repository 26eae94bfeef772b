package com.google.android.gms.tasks;

/**
 * Stand-in for the listener type of Google Play services' tasks, which can't be had here.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
