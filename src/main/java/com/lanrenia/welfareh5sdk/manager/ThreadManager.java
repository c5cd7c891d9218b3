/*
 * Runs work either on the main thread or on a background PriorityExecutor, whose result is handed
 * back to the main thread through a handler bound to the main looper.
 */
package com.lanrenia.welfareh5sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrenia.welfareh5sdk.thread.PriorityExecutor;

public class ThreadManager {

    private Handler handler;
    private PriorityExecutor executor;

    public ThreadManager() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        executor = new PriorityExecutor(true);
    }

    public void execute(Runnable r) {
       if (handler != null) {
           // A zero delay still queues r, so it runs later on the main thread, after the current
           // message, and not on a background thread.
           handler.postDelayed(r, 0);
       }
    }

    public interface ExecutorHandler<T> {
        T execute();
        void onResult(T object);
    }

    /**
     * execute() runs on the executor and its return value is posted to onResult on the main
     * thread; if execute() throws, onResult is never called. Because the type is raw, the result
     * travels as Object.
     */
    public void execute(ExecutorHandler r) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Object object = r.execute();
                // 回到主线程返回数据
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        r.onResult(object);
                    }
                });
            }
        };
        executor.execute(task);
    }

}
