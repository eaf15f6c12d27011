/*
 * Single shared downloader, set up through chained setters (url, file name, suffix, listener) and
 * then start(). start() runs an AsyncTask that calls listener.onStart on the UI thread, streams
 * the url to getSavePath in 1 KB chunks while publishing a percentage, then reports onError or
 * onSuccess. The task reads config when it runs rather than copying it, so setters called during a
 * download change what that download uses. install hands a finished file to the system installer.
 */
package com.dradario.parkbrain.manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件管理类。
 */
public class DownloadManager {
    /**
     * Set by getInstance; the first context passed is kept for toasts and install.
     */
    public static DownloadManager instance;
    /**
     * Computed once when the class loads.
     */
    private final static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/download/";

    private Context context;
    private DownloadConfig config;
    private DownloadListener listener;

    /**
     * Holds the download settings. getSavePath uses directory when it is non-empty, otherwise
     * DOWNLOAD_DIR.
     */
    private class DownloadConfig {
        String url;
        String fileName;
        String suffix;
        String directory;
    }

    /**
     * 下载文件监听器
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onError(Exception e);

        void onSuccess(String savePath);
    }

    private DownloadManager(Context context) {
        this.context = context;
        this.config = new DownloadConfig();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * 设置下载链接。
     */
    public DownloadManager setUrl(String url) {
        config.url = url;
        return this;
    }

    /**
     * 设置保存文件名称。
     */
    public DownloadManager setFileName(String name) {
        config.fileName = name;
        return this;
    }

    /**
     * 设置保存文件后缀名。
     */
    public DownloadManager setSuffix(String suffix) {
        config.suffix = suffix;
        return this;
    }

    /**
     * 设置下载回调
     */
    public DownloadManager setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 获取保存文件的路径。
     */
    public String getSavePath() {
        String path = DOWNLOAD_DIR;
        if (!TextUtils.isEmpty(config.directory)) {
            path = config.directory;
        }
        //保存文件路径与文件名称
        path = path + config.fileName + config.suffix;
        return path;
    }


    /**
     * 开始下载。
     */
    public void start() {
        // A null or empty url does nothing and fires no callbacks.
        if (!TextUtils.isEmpty(config.url)) {
            new AsyncTask<Void, Integer, String>() {
                // Kept for onPostExecute, so the listener hears of a failure on the UI thread.
                private Exception error;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        Log.d("TAG", config.url);
                        return downloadFile(config.url);
                    } catch (Exception e) {
                        // The exception is stored instead of thrown, and the null result lets
                        // onPostExecute report it.
                        error = e;
                    }
                    return null;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (listener != null) {
                        listener.onProgress(values[0]);
                    }
                }

                @Override
                protected void onPostExecute(String path) {
                    super.onPostExecute(path);
                    // The two callbacks never both fire: an error leaves path null. A null return
                    // without an exception, as with an HTTP status of 400 or more, fires neither.
                    if (error != null && listener != null) {
                        listener.onError(error);
                    }
                    if (!TextUtils.isEmpty(path) && listener != null) {
                        listener.onSuccess(path);
                    }
                }

                private String downloadFile(String url) throws Exception {
                    File appFile = new File(DOWNLOAD_DIR);
                    if (!appFile.exists()) {
                        appFile.mkdir(); //如果要创建多级目录，可以用mkdirs()方法
                    }

                    String target = getSavePath();
                    File file = new File(target);
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.connect();

                    InputStream is = urlConnection.getInputStream();

                    // The target file is created or truncated here, before the response code is
                    // checked.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] temp = new byte[1024];//缓冲区
                    int i = 0;
                    double sum = 0;//当前下载的总字节
                    double progress = 0;//当前的进度值

                    // The value is -1 when the server sends no length.
                    int downloadSize = urlConnection.getContentLength();
                    if (urlConnection.getResponseCode() >= 400) {
                        Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
                        is.close();
                        fileOutputStream.close();
                        urlConnection.disconnect();
                        return null;
                    } else {

                        if (is == null) {
                            fileOutputStream.close();
                            urlConnection.disconnect();
                            return null;
                        }
                        while ((i = is.read(temp)) > 0) {
                            fileOutputStream.write(temp, 0, i);//调用write(byte[]buf, int start, int size)向文件写字符
                            sum += i;
                            // sum is a double so the division is not integer division: 512000 of
                            // 1024000 bytes gives 50.0, published as 50.
                            progress = sum / downloadSize * 100;
                            int mProgress = (int) progress;
                            // Without a content length (-1) there is no percentage to give.
                            if (downloadSize > 0) {
                                publishProgress(mProgress);
                            }
                        }
                        is.close();
                        fileOutputStream.close();
                        urlConnection.disconnect();
                        return target;
                    }
                }
            }.execute();
        }

    }

    public void install(File targetFile) {
        //安装app
        Intent intent = new Intent();
        // NEW_TASK is needed because the stored context may not be an Activity; the MIME type
        // marks an Android package archive.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
