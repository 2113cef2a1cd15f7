/*
 * A one-shot thread that, when run, installs a DefaultExceptionHandler as the process-wide default
 * uncaught-exception handler, passing it the handler it replaces, and then submits stored stack
 * traces. If a DefaultExceptionHandler is already installed, it returns before both steps.
 */
package com.evtanix.exception.handler;

import android.content.Context;

import com.evtanix.util.Log;

final class RegisterExceptionHandlerThread extends Thread {

    final Context context;

    RegisterExceptionHandlerThread(String name, Context context) {
        super(name);
        this.context = context;

    }

    @Override
    public void run() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Log.d(ExceptionHandler.TAG, "register");

        // 已经是我们的 exception handler，不需要重新注册
        if (handler instanceof DefaultExceptionHandler) {
            return;
        }
        Log.d(ExceptionHandler.TAG, "register DefaultExceptionHandler");
        // 设置新的 exception handler
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(context, handler));

        ExceptionHandler.submitStackTraces(context);
    }


}
