/*
 * Downloads a url into a file by writing it first to path plus .download and then renaming that
 * file to path. Returns true only after the rename succeeds; cancellation, a non-success status, a
 * null body, an HTML response, an error or a failed rename all return false.
 */
package app.onlineconfig;

import app.network.HttpStatus;
import app.network.OkHttpHelper;

import com.lb.library.Cancellable;
import com.lb.library.DebugConfig;
import com.lb.library.FileNameUtil;
import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileDownloader
{
    public static boolean download(String url, String path, Cancellable cancel)
    {
        FileOutputStream fos = null;
        InputStream is = null;
        Response response = null;
        try
        {
            File dest = new File(path);
            File temp = new File((new StringBuilder()).append(path).append(".download").toString());
            response = OkHttpHelper.getInstance().fetchUrl(url);
            if (!cancel.isCancelled() && HttpStatus.isSuccess(response.code()))
            {
                ResponseBody body = response.body();
                if (body != null)
                {
                    MediaType contentType = body.contentType();
                    // An HTML body is refused unless the url itself ends in .html; for example, a
                    // text/html reply for a .json url returns false.
                    if (contentType == null || !"html".equals(contentType.subtype()) || url.endsWith(".html"))
                    {
                        FileNameUtil.prepareFile(temp.getAbsolutePath(), true);
                        is = body.byteStream();
                        fos = new FileOutputStream(temp);
                        IoUtil.copy(is, fos, cancel, null);
                        FileNameUtil.prepareFile(path, true);
                        if (temp.renameTo(dest))
                        {
                            boolean flag = true;
                            return flag;
                        }
                    }
                }
            }
        }
        catch (NoClassDefFoundError ne)
        {
            // NoClassDefFoundError is caught separately from Exception, so a class missing at
            // runtime also yields false.
            DebugConfig.logError("DownloadTask", ne);
        } catch (Exception e)
        {
            DebugConfig.logError("DownloadTask", e);
        }
        finally
        {
            // Streams and the response are closed on every path, including the early return.
            IoUtil.close(is);
            IoUtil.close(fos);
            IoUtil.close(response);
        }
        return false;
    }
}
