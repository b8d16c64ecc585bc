/*
 * Hooks a background task reports through: start, progress updates, the final result, or an
 * exception.
 */
package com.zendeto.androidlelibrary.connectivity;

/**
 * Callback of a background HTTP task: A is the request, B the progress and C the result type.
 */
public interface ICallBack<A, B, C> {
    void taskStart();

    void taskProgress(B... progress);

    void taskCompleted(C result);

    void onException(Exception exception);
}
