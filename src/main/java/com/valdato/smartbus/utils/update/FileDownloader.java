/*
 * Downloads a URL to a local file with OkHttp and reports start, progress, success and failure
 * through a DownloadListener. An interceptor swaps each response body for a ProgressResponseBody.
 * Its counting source turns the reads of the copy loop in onResponse into progress callbacks.
 * Those callbacks therefore run on OkHttp's callback thread; only onDownloadStart runs
 * synchronously on the calling thread. Success is signalled by the read that hits end of stream,
 * not by the end of the copy.
 */
package com.valdato.smartbus.utils.update;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 文件下载管理
 */
public class FileDownloader {

    private static final String TAG = "DownloadManager";
    private DownloadListener listener;
    private String url;
    private String savePath;

    public FileDownloader() {
    }

    /**
     * Uses the listener given to the constructor. With the no-argument constructor it is null, and
     * the download runs without any callbacks.
     */
    public void startDownload(String url, String savePath) {
        startDownload(url, savePath, listener);
    }

    public FileDownloader(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始下载
     *
     * @param url      下载的url 链接
     * @param savePath 文件保存的路径
     * @param listener 监听文件下载进度和状态
     */
    public void startDownload(final String url, final String savePath, final DownloadListener listener) {
        // Every failure path reports through onDownloadFailure: a URL OkHttp rejects, a transport
        // error, a non-2xx status, an I/O error while saving, or any exception thrown while
        // setting up the call.
        try {
            this.url = url;
            this.savePath = savePath;
            Log.d(TAG, "start download");
            if (listener != null) {
                listener.onDownloadStart();
            }
            final ProgressListener progressListener = new ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // done is true on the read that returns end of stream. That read happens
                    // inside the copy loop, before the output file is flushed and closed.
                    if (done) {
                        Log.d(TAG, "download compete");
                        if (listener != null) {
                            listener.onDownloadSuccess(url, savePath);
                        }
                    } else {
                        if (listener != null) {
                            // Arguments go out as (total, current), the reverse of the order in
                            // update's own parameters.
                            listener.onDownloadProgress(contentLength, bytesRead);
                        }
                    }
                }
            };
            // Builds a new client for each download. The interceptor wraps the body so the copy
            // loop below reads through the counting source.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                }
            }).build();


            Request request;
            try {
                // Request.Builder throws on a malformed URL; that case reports failure and returns
                // without any network call.
                request = new Request.Builder().url(url).build();
            } catch (Exception e) {
                Log.e(TAG, "x", e);
                if (listener != null) {
                    listener.onDownloadFailure();
                }
                return;
            }

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only transport errors arrive here. A non-2xx response still goes to
                    // onResponse, which reports it as a failure.
                    Log.e(TAG, "download fail", e);
                    if (listener != null) {
                        listener.onDownloadFailure();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx body is closed unread, so the progress listener never fires and no
                    // file is written.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "download fail, code " + response.code());
                        response.body().close();
                        if (listener != null) {
                            listener.onDownloadFailure();
                        }
                        return;
                    }
                    byte[] buf = new byte[2048];//下载时的字符数组
                    InputStream is = response.body().byteStream();//获取返回数据流。
                    FileOutputStream fos = null;
                    try {
                        File file = new File(savePath);
                        // FileOutputStream truncates an existing file, so anything left at
                        // savePath is overwritten from the start.
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        fos = new FileOutputStream(file);
                        int len = 0;//读取流的时候的长度
                        // Reads go through the counting source, so progress callbacks fire as data
                        // arrives, and the final end-of-stream read fires success.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);//把更新后的文件写入到我已经定义好的file文件中
                        }
                        fos.flush();
                        fos.close();//关闭输出流
                        is.close();//关闭输入流
                    } catch (IOException e) {
                        Log.e(TAG, "download fail", e);
                        if (listener != null) {
                            listener.onDownloadFailure();
                        }
                    } finally {
                        // Closes both streams on every path. Closing a stream the try block
                        // already closed has no further effect.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "download fail", e);
            if (listener != null) {
                listener.onDownloadFailure();
            }
        }

    }

    public interface DownloadListener {
        /**
         * 开始下载
         */
        void onDownloadStart();

        /**
         * 下载进度
         *
         * @param total   文件的总字节数
         * @param current 当前已下载完成的字节数
         */
        void onDownloadProgress(long total, long current);

        /**
         * 下载成功
         *
         * @param url      下载的链接
         * @param savePath
         */
        void onDownloadSuccess(String url, String savePath);

        /**
         * 下载失败
         */
        void onDownloadFailure();
    }

    /**
     * Internal hook between the counting source and startDownload; done marks the end-of-stream
     * read.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        /**
         * Created lazily and cached, so every caller of source() reads through the same counting
         * wrapper and the byte total is never restarted.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {

                // Running total for this body. A -1 read adds nothing, so the final callback
                // reports the same total as the last data read.
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    totalRead += bytesRead != -1 ? bytesRead : 0;
                    // contentLength is passed on as the wrapped body reports it; OkHttp gives -1
                    // when the length is unknown.
                    progressListener.update(totalRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

}
