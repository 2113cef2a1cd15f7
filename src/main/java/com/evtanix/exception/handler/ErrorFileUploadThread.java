package com.evtanix.exception.handler;

import com.evtanix.util.Log;

/**
 * error文件上传线程
 */
class ErrorFileUploadThread extends Thread {
    final /* synthetic */ DefaultExceptionHandler this$0;
    final /* synthetic */ String val$filename;
    final /* synthetic */ boolean val$isSave;
    
     ErrorFileUploadThread(DefaultExceptionHandler this$0, boolean paramBoolean, String paramString) {
        super();
        this.this$0 = this$0;
        this.val$isSave = paramBoolean;
        this.val$filename = paramString;
      }

    @Override
    public void run() {
        try {
            // Nothing is uploaded when the save returned false.
            if (val$isSave) {
                // 上传文件
                if(ExceptionHandler.postExceptionInfo(this$0.context, val$filename)){
                    // 删除上传成功的文件
                    ExceptionHandler.deleteExceptionFile(val$filename);
                }
            }
        } catch (Throwable e) {
            // Throwables are only logged, so an upload failure never reaches this thread's
            // uncaught handler, and the file is kept.
            Log.e("class = DefaultExceptionHandler", e.toString());
        }
    }
}
