/*
 * Downloads one URL over HTTP into a sibling ".tmp" file and, on success, renames that file onto
 * the target path. execute runs an attempt loop. Each pass checks for cancellation, may
 * short-circuit when the target already exists, and builds an OkHttp GET, with a byte-range header
 * when resuming. It then checks the response and streams the body into the temp file, reporting
 * progress through the callback. Return codes are 0 for success, 1 for failure and 3 for
 * cancellation. Only socket timeouts start another pass, up to the request's retry count.
 */
package app.download.core;

import android.os.SystemClock;

import app.network.HttpStatus;
import app.network.OkHttpHelper;
import com.lb.library.AppContext;
import com.lb.library.Cancellable;
import com.lb.library.DebugConfig;
import com.lb.library.FileNameUtil;
import com.lb.library.IoUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务实现类
 * 负责执行HTTP下载
 */
public class BasicDownloadTask implements DownloadStep {

    @Override
    public int execute(EffectFactory request, Cancellable cancelToken, DownloadCallback callback) {
        // 获取下载URL
        String url = request.getUrl();
        if (DebugConfig.debug) {
            android.util.Log.e("BasicDownloadTask", "download start:" + url);
        }

        // 获取目标保存路径
        String path = request.getPath();
        // Mode 0 resumes from the temp file. Mode 2 downloads again even when the target exists.
        // Any other mode starts from byte zero but still accepts an existing target.
        int mode = request.getMode();
        long speedLimit = request.getSpeedLimit();
        int retries = request.getRetries();

        File saveFile = new File(path);
        File tmpSaveFile = new File(path + ".tmp");

        // 下载结果标志
        boolean downloadResult = false;

        // 重试循环
        int remainingRetries = retries;
        // Each timeout uses up one retry, so with retries = 2 the loop can run three times in
        // total.
        boolean shouldRetry;
        do {
            // 检查是否已取消
            if (cancelToken.isCancelled()) {
                return 3;
            }

            // HTTP响应和输入/输出流
            Response response = null;
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            // Reset on every pass so that only a timeout in this pass keeps the loop going. A
            // return inside the try still runs the finally block, which closes the streams and the
            // response.
            shouldRetry = false;

            try {
                long totalSize;
                long originalSize;

                // 非覆盖模式下若文件已存在,直接返回成功
                if (mode == 2) {
                    // 覆盖模式不检查已有文件
                } else if (saveFile.exists() && saveFile.length() > 0) {
                    // 文件已存在,更新进度并返回成功
                    callback.onDownloadProgress(url, saveFile.length(), saveFile.length());
                    // A non-empty target counts as already downloaded: progress is reported as
                    // full (length of length) and no request is made.
                    return 0;
                }

                // 执行前准备
                request.prepare();

                if (DebugConfig.debug) {
                    android.util.Log.e("BasicDownloadTask", "download realUrl:" + url);
                }

                boolean isCdn = request.isCdn();
                if (isCdn && DebugConfig.slowMode) {
                    if (!url.contains("ijoysoftconnect") && !url.contains("easymediashare")) {
                        ToastUtil.show(AppContext.getInstance().getApplication(), "当前使用的是OSS服务器, 请切换到cdn服务器");
                    } else {
                        ToastUtil.show(AppContext.getInstance().getApplication(), "当前使用的是cdn服务器");
                    }
                }

                // 构建HTTP请求
                Request.Builder builder = new Request.Builder().get().url(url.replace(" ", "%20"));
                if (mode != 0) {
                    // 非续传模式从头下载
                    originalSize = 0;
                } else {
                    // 续传模式,从临时文件末尾继续下载
                    originalSize = tmpSaveFile.length();
                    // Resume example: a 1000-byte temp file sends "bytes=1000-". A 206 reply with
                    // a 4000-byte body then gives totalSize 5000, and writing starts at offset
                    // 1000.
                    builder.header("range", "bytes=" + originalSize + "-");
                }

                // 发起HTTP请求
                response = OkHttpHelper.getInstance().getClient().newCall(builder.build()).execute();

                // 检查请求是否已取消
                if (cancelToken.isCancelled()) {
                    return 3;
                }

                // 检查响应状态
                int statusCode = response.code();
                if (DebugConfig.debug) {
                    android.util.Log.i("BasicDownloadTask", "download response:" + url + " code:" + statusCode);
                }
                if (!HttpStatus.isSuccess(statusCode)) {
                    // 服务器返回错误,下载失败
                    return 1;
                }
                // A plain success reply to a range request carries the whole file, so the offset
                // drops to zero and setLength below empties the old temp file.
                if (originalSize > 0 && statusCode != HttpURLConnection.HTTP_PARTIAL) {
                    // 服务器未按范围返回,从头写入
                    originalSize = 0;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return 1;
                }

                // 检查是否是HTML错误页面
                MediaType mediaType = responseBody.contentType();
                // An HTML body for a URL not ending in ".html" is taken as an error page and fails
                // before the temp file is touched.
                if (mediaType != null
                        && "html".equals(mediaType.subtype())
                        && !url.endsWith(".html")) {
                    // 返回的是HTML错误页面,下载失败
                    return 1;
                }

                // 准备接收文件
                FileNameUtil.prepareFile(tmpSaveFile.getAbsolutePath(), mode != 0);
                inputStream = responseBody.byteStream();
                long contentLength = responseBody.contentLength();
                // OkHttp reports -1 when the body length is unknown, so totalSize then comes out
                // one below originalSize.
                totalSize = contentLength + originalSize;

                if (DebugConfig.debug) {
                    android.util.Log.i("BasicDownloadTask", "download size:" + url + " originalSize:" + originalSize + " totalSize:" + totalSize);
                }

                // 创建输出文件
                randomAccessFile = new RandomAccessFile(tmpSaveFile, "rw");
                // Cuts the temp file to the resume point, or to empty when starting over, and then
                // writes from there.
                randomAccessFile.setLength(originalSize);
                randomAccessFile.seek(originalSize);

                // 初始进度更新
                callback.onDownloadProgress(url, originalSize, totalSize);

                // 下载数据流
                byte[] buffer = new byte[8192];
                int bytesRead;
                // After each chunk of up to 8192 bytes, progress passes the count just read rather
                // than the running total. In slowMode the loop sleeps speedLimit milliseconds per
                // chunk.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    // 写入数据
                    randomAccessFile.write(buffer, 0, bytesRead);
                    // 检查是否已取消
                    if (cancelToken.isCancelled()) {
                        // Breaking on cancel leaves the partial temp file in place, so a later
                        // mode-0 run can resume from it.
                        break;
                    }
                    // 更新进度
                    callback.onDownloadProgress(url, bytesRead, totalSize);
                    // 速度限制(调试用)
                    if (DebugConfig.slowMode && speedLimit > 0) {
                        SystemClock.sleep(speedLimit);
                    }
                }

                // 检查是否已取消
                if (cancelToken.isCancelled()) {
                    return 3;
                }

                // 标记下载成功
                downloadResult = true;
            } catch (SocketTimeoutException se) {
                // 网络超时,还有重试次数时重试
                shouldRetry = remainingRetries-- > 0;
                DebugConfig.printError("DownloadTask", se);
            } catch (Exception e) {
                // 其他错误,不再重试
                if (DebugConfig.debug) {
                    android.util.Log.i("DownloadTask", "download :" + e.getMessage());
                }
                // Any other exception ends the loop with downloadResult still false, so execute
                // returns 1.
                DebugConfig.printError("DownloadTask", e);
            } finally {
                // 关闭所有资源
                IoUtil.close(inputStream);
                IoUtil.close(randomAccessFile);
                IoUtil.close(response);
            }
        } while (shouldRetry); // 是否需要重试

        if (DebugConfig.debug) {
            android.util.Log.i("BasicDownloadTask", "download result:" + url + " succeed:" + downloadResult);
        }
        // 如果下载成功,将临时文件重命名为最终文件
        if (downloadResult) {
            return moveTmpFile(request, tmpSaveFile, saveFile);
        }

        return 1;
    }

    /**
     * Prepares the target path, then renames the temp file onto it, returning 0 on success or 1 if
     * renameTo fails. It is protected, so a subclass may replace this final step.
     */
    protected int moveTmpFile(EffectFactory request, File tmpSaveFile, File saveFile) {
        // 移动文件
        FileNameUtil.prepareFile(saveFile.getAbsolutePath(), true);
        if (tmpSaveFile.renameTo(saveFile)) {
            return 0;
        }
        return 1;
    }
}
