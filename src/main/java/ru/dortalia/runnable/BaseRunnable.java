/*
 * Base for background tasks: exec hands the task to the app's thread pool and does nothing if
 * there is none. Subclasses call super.run first so that the worker thread has a Looper.
 */
package ru.dortalia.runnable;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import ru.dortalia.App;

public abstract class BaseRunnable implements Runnable {

    private Object context;

    public void setContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }

    public void exec() {
        ThreadPoolExecutor tpe = App.getInstance().getThreadPoolExecutor();
        if (tpe == null) return;
        tpe.execute(this);
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, which is why the check comes
        // first.
        if (Looper.myLooper() == null) Looper.prepare();
    }
}
