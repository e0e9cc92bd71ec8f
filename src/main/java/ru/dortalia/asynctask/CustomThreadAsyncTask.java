/*
 * AsyncTask base whose executeOnThreadCustomExecutor runs the task on the application's shared
 * thread pool instead of the default executor.
 */
package ru.dortalia.asynctask;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import ru.dortalia.App;

public abstract class CustomThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnThreadCustomExecutor(Params... params) {
        ThreadPoolExecutor executor = App.getInstance().getThreadPoolExecutor();

        // If no pool is available, the task is not started and the caller gets null back instead
        // of the task.
        if (null == executor) {
            return null;
        }

        return executeOnExecutor(executor, params);
    }
}
