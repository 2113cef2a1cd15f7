/*
 * Background thread that, when isSave is true, posts the named error file through ExceptionHandler
 * using the context of the given DefaultExceptionHandler. It deletes the file only if the post
 * reports success.
 */
package com.evtanix.exception.handler;

import com.evtanix.util.Log;

/**
 * error文件上传线程
 */
class ErrorFileUploadThread extends Thread {
    final /* synthetic */ DefaultExceptionHandler handler;
    final /* synthetic */ String filename;
    final /* synthetic */ boolean isSave;
    
     ErrorFileUploadThread(DefaultExceptionHandler handler, boolean paramBoolean, String paramString) {
        super();
        this.handler = handler;
        this.isSave = paramBoolean;
        this.filename = paramString;
      }

    @Override
    public void run() {
        try {
            if (isSave) {
                // 上传文件
                if(ExceptionHandler.postExceptionInfo(handler.context, filename)){
                    // 删除上传成功的文件
                    ExceptionHandler.deleteExceptionFile(filename);
                }
            }
        } catch (Throwable e) {
            // Any failure, including a failed delete, is logged and ends the thread without a
            // retry.
            Log.e("class = DefaultExceptionHandler", e.toString());
        }
    }
}
