/*
 * Wraps thread and AsyncTask launches so that each is logged and then reported through
 * ThreadBridge.sendThreadReport under the "com.dorlebex" key. The report always comes before the
 * start call, and no method checks any flag, so every launch goes ahead.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class KIDOZSDKThreadBridge {

    public static void threadStart(Thread thread) {
        Logger.d("KIDOZSDKThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/KIDOZSDKThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.dorlebex");
        // Thread.start throws IllegalThreadStateException for a thread that was already started;
        // the report has been sent before that can happen.
        thread.start();
    }

    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask asyncTask, Object... params) {
        Logger.d("KIDOZSDKThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/KIDOZSDKThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.dorlebex");
        // Returns the task that AsyncTask.execute returns, so a caller can chain on it as it would
        // on a direct call.
        return asyncTask.execute(params);
    }

    public static AsyncTask<Object, Object, Object> asyncTaskExecuteOnExecutor(AsyncTask asyncTask, Executor executor, Object... params) {
        Logger.d("KIDOZSDKThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/KIDOZSDKThreadBridge;->asyncTaskExecuteOnExecutor(Landroid/os/AsyncTask;Ljava/util/concurrent/Executor;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.dorlebex");
        return asyncTask.executeOnExecutor(executor, params);
    }
}
