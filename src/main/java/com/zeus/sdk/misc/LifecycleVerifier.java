/*
 * Logs which required activity lifecycle methods the host app never forwarded to the SDK.
 * recordCall adds a method name to calledMethods, with no duplicates. start() runs checkTask on a
 * private HandlerThread, and that task logs the missing names every 30 seconds. reportUncalled()
 * writes a single summary on demand. stop() ends the thread, clears both lists and drops the
 * singleton, so the next getInstance() starts with empty records.
 */
package com.zeus.sdk.misc;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LifecycleVerifier {
    private static final String TAG = LifecycleVerifier.class.getName();

    private static LifecycleVerifier instance = null;

    /**
     * Names passed to recordCall. The list is read by the check thread and written by whatever
     * thread calls recordCall.
     */
    private List<String> calledMethods = null;
    /**
     * The six names that are expected to be called. They are filled once in the constructor and
     * emptied by stop().
     */
    private List<String> lifecycleMethods = null;

    private HandlerThread thread;
    private Handler handler;

    private boolean running = false;
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Posted once by start() to handler, on the verifier's own thread.
            while (running) {
                StringBuilder builder = new StringBuilder();

                builder.append("**************************************************************\n");
                builder.append("* ZeusSdk 在运行过程中会定时打印此log，此log为定时检查SDK必须接口\n");
                builder.append("* 是否调用了,若列出的接口都调用了,请忽略此log\n");
                builder.append("* 具体接口调用说明请查看接口文档:http://www.sdk-docs.example/sdk/guide_android.html\n");

                for (String method : lifecycleMethods) {
                    // If only onCreate and onStart were recorded, onResume gets its own error log,
                    // while onPause, onStop and onDestroy are appended as lines to the periodic
                    // block.
                    if (!calledMethods.contains(method)) {
                        if ("onCreate".equals(method) || "onStart".equals(method) || "onResume".equals(method)) {
                            LogUtils.e(TAG,
                                    "**************************************************************\n"
                                    + "*生命周期接口:" + method + "未调用\n"
                                    + "**************************************************************\n");
                        } else {
                            builder.append("* 请检查接口:" + method + " 是否调用,若调用了请忽略此log\n");
                        }
                    }
                }

                builder.append("**************************************************************\n");

                LogUtils.e(TAG, builder.toString());

                try {
                    // The flag is checked again only after this sleep, so the loop can run up to
                    // 30 s after running is cleared.
                    Thread.sleep(30 * 1000L);
                } catch (InterruptedException e) {
                    // An interrupt just skips the rest of the wait, and the loop goes on as long
                    // as running stays true.
                    e.printStackTrace();
                }
            }
        }
    };

    private LifecycleVerifier() {
        calledMethods = new ArrayList<String>();
        lifecycleMethods = new ArrayList<String>();

        lifecycleMethods.add("onCreate");
        lifecycleMethods.add("onStart");
        lifecycleMethods.add("onResume");
        lifecycleMethods.add("onPause");
        lifecycleMethods.add("onStop");
        lifecycleMethods.add("onDestroy");
    }

    public static LifecycleVerifier getInstance() {
        if (instance == null) {
            synchronized (LifecycleVerifier.class) {
                if (instance == null) {
                    instance = new LifecycleVerifier();
                }
            }
        }

        return instance;
    }

    public void recordCall(String method) {
        if (!calledMethods.contains(method)) {
            calledMethods.add(method);
        }
    }

    public void start() {
        // The flag is set on every call, but the thread and its single post of checkTask are
        // created only the first time for this instance.
        running = true;
        if (thread == null) {
            thread = new HandlerThread("MethodVerifyThread");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(checkTask);
        }
    }

    public void reportUncalled() {
        StringBuilder builder = new StringBuilder();

        builder.append("****************************** 注意!以下生命周期接口未调用! ********************************\n");
        builder.append("* 具体接口调用说明请查看接口文档:http://www.sdk-docs.example/sdk/guide_android.html\n");

        boolean found = false;
        // Lists every expected name that has not been recorded, with no split between core and
        // other methods, and logs only if at least one is missing.
        for (String method : lifecycleMethods) {
            if (!calledMethods.contains(method)) {
                found = true;
                builder.append("* 未调用接口:" + method + " \n");
            }
        }
        builder.append("******************************************************************************************\n");

        if (found) {
            LogUtils.e(TAG, builder.toString());
        }
    }

    public void stop() {
        if (thread != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // From API 18, quitSafely lets messages that are already due finish first.
                    // quit() drops any that are still pending.
                    thread.quitSafely();
                } else {
                    thread.quit();
                }
            } catch (Exception e) {
            }
        }

        thread = null;

        if (lifecycleMethods != null) {
            lifecycleMethods.clear();
        }

        if (calledMethods != null) {
            calledMethods.clear();
        }

        if (handler != null) {
            handler.removeCallbacks(checkTask);
        }

        running = false;
        // Dropping the singleton means a later getInstance() builds a fresh instance with the six
        // expected names restored.
        instance = null;
    }
}
