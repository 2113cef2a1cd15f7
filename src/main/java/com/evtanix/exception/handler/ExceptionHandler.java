/*
 * Finds files ending in ".stacktrace" in the directory at G.FILES_PATH, parses each as XML into an
 * UploadExceptionInfo, and deletes a file only when posting it reports success. submitStackTraces
 * drives the flow: it lists the files, records how many there are in a static counter, and, when
 * HXNetworkManager reports a network, passes each name to postExceptionInfoAndDeleteFile. That
 * method calls postExceptionInfo, which calls readXMLInfo. The counter is shared by the whole
 * class: submitStackTraces resets it, each successful delete lowers it and addExceptionFilesNum
 * raises it.
 */
package com.evtanix.exception.handler;

import android.content.Context;
import android.util.Xml;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;

public class ExceptionHandler {
    public final static int EXCEPTION_FILES_MAX = 100;

    /**
     * Can go below zero if more deletes succeed than were counted; for example, a count of 0
     * followed by one delete gives -1.
     */
    private static int EXCEPTION_CURRENT_FILES_COUNT = 0;

    public static String TAG = "ExceptionsHandler";

    public static void register(Context context) {
    }

    /**
     * Search in the files dir for stacktrace files.
     */
    private static String[] searchForStackTraces() {
        File dir = new File(G.FILES_PATH + "/");
        // Try to create the files folder if it doesn't exist
        dir.mkdir();

        // Filter for ".stacktrace" files
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".stacktrace");
            }
        };
        // File.list returns null when the path is not a readable directory, and it returns bare
        // names, which callers resolve against G.FILES_PATH again.
        return dir.list(filter);
    }

    public static boolean postExceptionInfoAndDeleteFile(Context context, String fileName) throws Throwable {
        boolean isPost = false;
        File exceptionFile = new File(G.FILES_PATH, fileName);
        // A file that is missing at this point yields false without parsing or deleting anything.
        if (!exceptionFile.exists()) {
            Log.d(TAG, fileName + "  不存在");
            return false;
        } else {
            isPost = postExceptionInfo(context, fileName);
            if (isPost) {
                deleteExceptionFile(fileName);
            }
        }
        return isPost;
    }

    /**
     * Parses the file through readXMLInfo, discards the result and always returns false, so
     * postExceptionInfoAndDeleteFile keeps every file; parse and I/O errors propagate as
     * Throwable.
     */
    public static boolean postExceptionInfo(Context context, String fileName) throws Throwable {
        // the parsed info is not uploaded
        readXMLInfo(context, fileName);
        return false;

    }

    public static void postCBASErrorMsg(String errorMsg) {
    }

    public static void deleteExceptionFile(String fileName) {
        File exceptionFile = new File(G.FILES_PATH + "/" + fileName);
        if (exceptionFile.exists()) {
            boolean isdelete = exceptionFile.delete();
            if (isdelete) {
                // The counter drops only when the delete succeeds, but the log line below runs
                // either way.
                reduceExceptionFilesNum();
            }
            Log.i(TAG, fileName + "   已经成功删除。。。。");
        }
    }

    public static void submitStackTraces(Context context) {
        try {
            String[] list = searchForStackTraces();
            if (list != null && list.length > 0) {
                // Overwrites any earlier count with the number of files found now.
                EXCEPTION_CURRENT_FILES_COUNT = list.length;
                Log.d(TAG, "Found " + list.length + " stacktrace(s)");
                // Without a network the files stay in place, although the count has already been
                // set.
                if (HXNetworkManager.isAvaliable()) {
                    for (int i = 0; i < list.length; i++) {
                        // The boolean result is ignored; a Throwable from one file ends the loop
                        // in the catch below, leaving the later files untouched.
                        postExceptionInfoAndDeleteFile(context, list[i]);
                    }
                }
            }
        } catch (Throwable e) {
            StringWriter stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
        }
    }

    /**
     * Checks existence under G.FILES_PATH but opens the stream with Context.openFileInput by bare
     * name; a missing file returns null.
     */
    public static UploadExceptionInfo readXMLInfo(Context context, String fileName) throws Throwable {
        File exceptionFile = new File(G.FILES_PATH, fileName);
        if (exceptionFile.exists()) {
            UploadExceptionInfo exceptionInfo = null;
            // The stream is opened before the try, so the finally closes it on both the normal
            // return and any parse exception.
            FileInputStream in = context.openFileInput(fileName);
            try {
            XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(in, "UTF-8");// 设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // XmlPullParser starts at START_DOCUMENT, so the object exists before any
                        // tag is seen; getName is null at this event, nothing matches below, and
                        // the loop advances.
                        exceptionInfo = new UploadExceptionInfo();
                        break;
                    case XmlPullParser.START_TAG:
                        break;
                    default:
                        // only the document start and start tags are examined
                        eventType = parser.next();
                        continue;
                }

                String valueTag = parser.getName();
                // nextText returns the element's text and leaves the parser on its END_TAG, which
                // the next() below steps past. The PHONE tag fills PHONE_MODEL, unknown tags are
                // skipped, and a repeated tag overwrites the earlier value.
                if ("USERNAME".equals(valueTag)) {
                    exceptionInfo.USERNAME = parser.nextText();
                } else if ("APP_VERSION".equals(valueTag)) {
                    exceptionInfo.APP_VERSION = parser.nextText();
                } else if ("SVN_VERSION".equals(valueTag)) {
                    exceptionInfo.SVN_VERSION = parser.nextText();
                } else if ("PHONE".equals(valueTag)) {
                    exceptionInfo.PHONE_MODEL = parser.nextText();
                } else if ("ANDROID_VERSION".equals(valueTag)) {
                    exceptionInfo.ANDROID_VERSION = parser.nextText();
                } else if ("EXCEPTION_TYPE".equals(valueTag)) {
                    exceptionInfo.EXCEPTION_TYPE = parser.nextText();
                } else if ("EXCEPTION_INFO".equals(valueTag)) {
                    exceptionInfo.EXCEPTION_INFO = parser.nextText();
                } else if ("TIME".equals(valueTag)) {
                    exceptionInfo.TIME = parser.nextText();
                } else if ("APP_PHASE".equals(valueTag)) {
                    exceptionInfo.APP_PHASE = parser.nextText();
                } else if ("SOURCEID".equals(valueTag)) {
                    exceptionInfo.SOURCEID = parser.nextText();
                } else if ("EXTENDED_INFO".equals(valueTag)) {
                    exceptionInfo.EXTENDED_INFO = parser.nextText();
                }

                eventType = parser.next();


            }
            return exceptionInfo;
            } finally {
                in.close();
            }
        } else {
            Log.d(TAG, fileName + "  不存在。。。。。。。。。。。。");
            return null;
        }
    }


    public static int reduceExceptionFilesNum() {
        // The post-decrement returns the value before lowering it: a count of 3 returns 3 and
        // leaves 2.
        return EXCEPTION_CURRENT_FILES_COUNT--;
    }

    public static void addExceptionFilesNum() {
        EXCEPTION_CURRENT_FILES_COUNT++;
    }

    public static int getExceptionFilesNum() {
        return EXCEPTION_CURRENT_FILES_COUNT;
    }

}
