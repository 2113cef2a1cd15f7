/*
 * A worker thread downloads one remote file into a ".tmp" file through EQFileAccess and can resume
 * after a stop. It keeps its progress in a sidecar ".rbd" file that holds the written offset, the
 * total size and the server's Last-Modified time. The constructors load that sidecar, discard it
 * when it is inconsistent, and open the writer at the saved offset. run calls newFetch, and if the
 * partial data had to be thrown away it reopens the writer at offset 0 and fetches once more. When
 * every expected byte is written, the ".tmp" file is renamed to the final name and the listener is
 * told.
 */
package com.evtanix.android.service.update;

import android.webkit.URLUtil;

import com.evtanix.util.FileIOUtil;
import com.evtanix.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Site File Fetch.
 */
public class EQSiteFileFetch extends Thread {
    private static final String TAG = "EQSiteFileFetch";

    /**
     * Supplies the URL, the target directory and the file name used to build every path below.
     */
    private EQSiteInfoBean siteInfoBean = null;

    /**
     * Bytes already written, which is also the offset requested next; it is persisted to the
     * sidecar.
     */
    private long nStartPos = 0;
    /**
     * Total size reported by the server; it stays 0 until a response with a positive size is seen.
     */
    private long nEndPos = 0;

    /**
     * Last-Modified value of the first response, compared on later fetches to detect a changed
     * remote file.
     */
    private long nLastModifity = 0;

    /**
     * True until the size and date are recorded; it is set false when a valid sidecar is loaded so
     * that those saved values are checked rather than overwritten.
     */
    private boolean bFirst = true;

    /**
     * Volatile so that setStop from another thread is seen by the read loop between buffers.
     */
    private volatile boolean bStop;

    /**
     * Writes downloaded bytes into the ".tmp" file, starting at nStartPos.
     */
    private EQFileAccess fileAccess = null;
    private DataOutputStream output;

    private String fileName;

    /**
     * Sidecar holding three longs; read_nPos and write_nPos use the same order.
     */
    private File tmpFile;

    private static final int BUFFER_LENGTH = 4096;

    /**
     * 服务器是否支持断点续传，默认支持
     */
    private boolean isServerSupportBreakdownResume = true;

    public boolean isServerSupportBreakdownResume() {
        return isServerSupportBreakdownResume;
    }

    public void setServerSupportBreakdownResume(boolean isServerSupportBreakdownResume) {
        this.isServerSupportBreakdownResume = isServerSupportBreakdownResume;
    }

    private int mType;

    /**
     * 获取更新的类型
     */
    public int getmType() {
        return mType;
    }

    public static final int SHOW_ERROR_DIALOG = 1;

    /**
     * Constructor.
     * @param siteInfoBean site info
     * @param threadName thread name
     * @throws IOException IOException
     */
    public EQSiteFileFetch(EQSiteInfoBean siteInfoBean, String threadName) throws IOException {
        // Example: name "app.apk" in directory "/d" gives sidecar "/d/app.rbd" and data file
        // "/d/app.apk.tmp"; only the last dot is cut, so "a.b.apk" gives "a.b.rbd".
        super(threadName);

        this.siteInfoBean = siteInfoBean;
        this.fileName = this.siteInfoBean.getFileName();

        if (null != fileName && !"".equals(fileName)) {
            int pos = fileName.lastIndexOf('.');
            if (-1 != pos) {
                String tempName = fileName.substring(0, pos);

                //设置临时文件名
                this.tmpFile = new File(this.siteInfoBean.getFilePath() + File.separator + tempName + ".rbd");
            }
        } else {
            // A null or empty name falls back to a fixed sidecar name.
            this.tmpFile = new File(this.siteInfoBean.getFilePath() + File.separator + "hexin.rbd");
        }

        if (null != tmpFile && tmpFile.exists()) {
            read_nPos();
            // A saved end of 0 or less, or a start at or past the end, cannot be resumed, so both
            // files are removed and the download starts at 0.
            if (nEndPos <= 0 || nStartPos >= nEndPos) {
                deleteTempFile();
                nStartPos = 0;
            } else {
                bFirst = false;
            }
        }

        String tempFileName = siteInfoBean.getFilePath() + File.separator + fileName + ".tmp";
        fileAccess = new EQFileAccess(tempFileName, this.nStartPos);
    }

    /**
     * 构造器
     */
    public EQSiteFileFetch(EQSiteInfoBean siteInfoBean) throws IOException {
        // Same setup as the named-thread constructor, but with no fallback sidecar for an empty
        // name.
        bFirst = true;
        this.siteInfoBean = siteInfoBean;
        this.fileName = this.siteInfoBean.getFileName();
        String fileFullName = siteInfoBean.getFilePath() + File.separator + siteInfoBean.getFileName();

        String fileName = siteInfoBean.getFileName();

        if (null != fileName && !"".equals(fileName)) {
            int pos = fileName.lastIndexOf('.');
            if (-1 != pos) {
                String tempName = fileName.substring(0, pos);

                //设置临时文件名
                this.tmpFile = new File(siteInfoBean.getFilePath() + File.separator + tempName + ".rbd");
            }
        }

        if (null != tmpFile && tmpFile.exists()) {
            read_nPos();
            if (nEndPos <= 0 || nStartPos >= nEndPos) {
                deleteTempFile();
                nStartPos = 0;
            } else {
                bFirst = false;
            }
        }

        String tempFile = fileFullName + ".tmp";
        fileAccess = new EQFileAccess(tempFile, nStartPos);
    }

    private OnNotifyDownloadListener onNotifyDownloadListener;

    public void setOnNotifyDownloadListener(OnNotifyDownloadListener onNotifyDownloadListener) {
        this.onNotifyDownloadListener = onNotifyDownloadListener;
    }

    /**
     * 置下载中止
     */
    public void setStop() {
        Log.d(TAG, "setStop");
        bStop = true;
    }

    /**
     * 删除临时文件
     */
    public void deleteTempFile() {
        // Removes both the sidecar and the partial ".tmp" file; callers reset nStartPos
        // themselves.
        try {
            sleep(100);
        } catch (InterruptedException e) {
        }
        if (null != tmpFile && tmpFile.exists()) {
            tmpFile.delete();
        }

        String path = siteInfoBean.getFilePath() + File.separator + fileName + ".tmp";
        File tmpFile = new File(path);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    /**
     * 文件下载
     */
    @Override
    public void run() {
        // True means the partial download was discarded, so the writer is reopened at the now-zero
        // offset and one more fetch runs; a second true result is not retried.
        boolean ret = newFetch();
        if (ret) {
            try {
                String path = siteInfoBean.getFilePath() + File.separator + fileName + ".tmp";
                fileAccess.close();
                fileAccess = new EQFileAccess(path, this.nStartPos);

                newFetch();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // The file counts as complete only when the offset has reached the known total and is
        // positive, which rules out an unknown size of 0.
        if (nEndPos == nStartPos && nStartPos > 0) {
            Log.d("EQSiteFileFetch", "newFetch 下载结束");

            fileAccess.close();

            // The sidecar goes first so that a later fetch does not try to resume a finished file.
            if (null != tmpFile) {
                tmpFile.delete();
            }
            String endFile = siteInfoBean.getFilePath() + File.separator + fileName;
            String tempFile = endFile + ".tmp";
            File tmpFile = new File(tempFile);
            File endFileF = new File(endFile);

            // Any existing file with the final name is replaced by the finished download.
            if (endFileF.exists()) {
                endFileF.delete();
            }
            tmpFile.renameTo(endFileF);

            if (null != onNotifyDownloadListener) {
                onNotifyDownloadListener.onNotifyfinish(siteInfoBean);
            }
        } else if (nEndPos > nStartPos) {

        }
    }

    /**
     * 获取当前下载文件信息
     */
    public EQSiteInfoBean getSiteInfoBean() {
        return this.siteInfoBean;
    }

    /**
     * 下载文件，远程文件有更新需重新下载时返回true
     */
    private synchronized boolean newFetch() {
        // Returns at once, without notifying, when the file is already complete or a stop was
        // requested.
        Log.d(TAG, "newFetch 开始下载");
        if (!bFirst && nStartPos >= nEndPos) {
            return false;
        }
        if (bStop) {
            return false;
        }
        int nRead = 0;
        boolean needRestart = false;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.siteInfoBean.getSiteURL());
            boolean isHttps = URLUtil.isHttpsUrl(this.siteInfoBean.getSiteURL());
            if (isHttps) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            // Asks for the rest of the file, for example "bytes=1000-" after 1000 bytes have been
            // written.
            if (isServerSupportBreakdownResume) {
                // 设置断点续传的开始位置
                connection.setRequestProperty("RANGE", "bytes=" + nStartPos + "-");
            } else {
                // 设置数据压缩方式(不压缩)
                connection.setRequestProperty("Accept-Encoding", "identity");
            }

            // 设置连接超时时间(10秒)
            connection.setConnectTimeout(10000);
            // 设置读取数据超时时间(30秒)
            connection.setReadTimeout(30000);

            int responseCode = connection.getResponseCode();
            if (responseCode > 400) {
                onNotifyDownloadListener.onNotifyDownLoadError(OnNotifyDownloadListener.EQDownloadResult.TYPE_ERROR_BAD_REQUEST,
                        siteInfoBean);
                return false;
            }
            // A 200 answer to a ranged request means the whole file is being sent, so the partial
            // data is dropped and a restart is requested.
            if (responseCode == HttpURLConnection.HTTP_OK && nStartPos > 0) {
                deleteTempFile();
                bFirst = true;
                nStartPos = 0;
                needRestart = true;
                return true;
            }
            // Total length taken from Content-Range when present, since on a ranged response
            // Content-Length covers only the remaining bytes.
            long fileSize = getFileSize(connection);
            long tmpLastModifiy = connection.getLastModified();

            // The first usable response records the size and date and saves them at once; if the
            // size is 0 or less, nEndPos stays 0 and the loop below writes nothing.
            if (bFirst && fileSize > 0) {
                bFirst = false;
                //设置开始结束
                nEndPos = fileSize;
                nLastModifity = tmpLastModifiy;

                //写入磁盘文件
                write_nPos();
            } else if ((0 != nEndPos && nEndPos != fileSize)
                    || (0 != nLastModifity && tmpLastModifiy != nLastModifity)) {
                //远程文件有更新，重新下载

                //删除本地文件
                deleteTempFile();

                bFirst = true;
                nStartPos = 0;

                needRestart = true;
                return true;
            }

            inputStream = connection.getInputStream();
            byte[] b = new byte[BUFFER_LENGTH];
            boolean isFirstProgress = true;
            // Stops at end of stream, on reaching the total, or on a stop request; the count
            // returned by each write advances the offset.
            while ((nRead = inputStream.read(b, 0, BUFFER_LENGTH)) > 0
                    && (nStartPos < nEndPos)
                    && !bStop) {

                nRead = fileAccess.write(b, 0, nRead);
                nStartPos += nRead;

                if (null != onNotifyDownloadListener) {
                    onNotifyDownloadListener.onNotifyProgress(fileName, isFirstProgress, nStartPos, nEndPos);
                }

                isFirstProgress = false;
            }

            // Saves the offset so that a stopped or truncated transfer can resume from here.
            write_nPos();
            return false;

        } catch (IOException e) {
            write_nPos();

            String errorMsg = e.toString();
            if (null != errorMsg) {
                errorMsg = errorMsg.toLowerCase();
            }

            // Timeouts and connection resets are recognised by matching text in the lowercased
            // exception message.
            if (errorMsg.contains("etimedout")                 //读数据超时
                    || errorMsg.contains("connection timed out")   //连接超时
                    || errorMsg.contains("econnreset")) {      //对方强制断开连接
                handleDownLoadErrorException(OnNotifyDownloadListener.EQDownloadResult.TYPE_ERROR_TIME_OUT);
            } else {
                handleDownLoadErrorException(OnNotifyDownloadListener.EQDownloadResult.TYPE_ERROR_IO_ERROR);
            }
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            write_nPos();
            handleDownLoadErrorException(OnNotifyDownloadListener.EQDownloadResult.TYPE_ERROR_OTHER);
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }

            // Runs on every path inside the try, with needRestart true only on the two
            // discard-and-restart paths.
            if (isHasListener()) {
                onNotifyDownloadListener.onNotifyStoped(needRestart);
            }
        }
    }

    /**
     * 获取文件大小
     * @param connection 网络连接
     * @return 文件大小
     */
    public long getFileSize(HttpURLConnection connection) {

        if (null == connection) {
            return 0;
        }

        // Starts from Content-Length and then scans the header keys from index 1 until null; a
        // value such as "bytes 0-99/5000" yields 5000. A total too large for int fails to parse,
        // which reports an error and keeps the Content-Length value.
        int tmpFileSize = 0;
        try {
            tmpFileSize = connection.getContentLength();

            for (int i = 1; ; i++) {
                String headerName = connection.getHeaderFieldKey(i);
                if (null == headerName) {
                    break;
                }

                // Header names are compared in lower case, so any capitalisation matches.
                if ("content-range".equals(headerName.toLowerCase())) {
                    String headValue = connection.getHeaderField(headerName);

                    if (headValue.startsWith("bytes ")) {
                        //解析字节总大小
                        String[] ranges = headValue.split("/");

                        if (ranges.length >= 2) {
                            tmpFileSize = Integer.parseInt(ranges[1].trim());
                        }
                    }

                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            handleDownLoadErrorException(OnNotifyDownloadListener.EQDownloadResult.TYPE_ERROR_GET_FILE_SIZE);
        } catch (Exception e) {
            handleDownLoadErrorException(OnNotifyDownloadListener.EQDownloadResult.TYPE_ERROR_GET_FILE_SIZE);
            e.printStackTrace();
        }

        return tmpFileSize;
    }


    private boolean isHasListener() {
        return null != onNotifyDownloadListener;
    }

    private void handleDownLoadErrorException(int error) {
        if (isHasListener()) {
            onNotifyDownloadListener.onNotifyDownLoadError(error, siteInfoBean);
        }
    }


    /**
     * 写入下载位置信息
     */
    private synchronized void write_nPos() {
        // Rewrites the sidecar with 24 bytes: the start, end and last-modified values as longs, in
        // the order read_nPos expects.
        try {
            output = new DataOutputStream(new FileOutputStream(tmpFile));
            output.writeLong(nStartPos);
            output.writeLong(nEndPos);
            output.writeLong(nLastModifity);
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取下载位置信息
     */
    private void read_nPos() {
        DataInputStream input = null;
        try {
            // On a short or unreadable sidecar, the fields read before the failure keep their new
            // values and the rest stay unchanged; the constructors then check whether they are
            // consistent.
            input = new DataInputStream(new FileInputStream(tmpFile));
            nStartPos = input.readLong();
            nEndPos = input.readLong();
            nLastModifity = input.readLong();

            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileIOUtil.closeQuietly(input);
        }
    }

    /**
     * close
     */
    public void close() {
        // Closes the streams only; the partial and sidecar files stay on disk for a later resume.
        if (null != output) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (null != fileAccess) {
            fileAccess.close();
        }
    }
}
