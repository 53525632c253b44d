/*
 * Base ConfigSource that fetches a config file from one of two urls, keeps it in local storage and
 * parses it with the subclass's parse method. DebugConfig.testMode picks between the test and
 * normal url and sdcard path. loadOnline can save into a temporary path that commit later renames
 * to the real one, so a fresh download replaces the stored copy only when commit is called. Each
 * loader returns null when reading or parsing fails.
 */
package app.onlineconfig;

import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.Cancellable;
import com.lb.library.DebugConfig;
import com.lb.library.FileNameUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ObjectUtils2;
import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public abstract class OnlineConfigLoader
        implements ConfigSource
{

    public OnlineConfigLoader()
    {
    }

    public Object loadOnline(Cancellable cancel, boolean temp)
    {
        // Under strict checking, the test and normal urls must differ, or an
        // IllegalArgumentException is thrown.
        if (DebugConfig.strictCheck && ObjectUtils2.isEqual(onlineUrl(true), onlineUrl(false)))
        {
            throw new IllegalArgumentException("Online url cannot be same!");
        }
        // With temp true the file goes to tempPath, the sdcard path plus .tmp, so config.json
        // becomes config.json.tmp.
        String savePath = temp ? tempPath() : sdcardPath(DebugConfig.testMode);
        boolean succeed = FileDownloader.download(onlineUrl(DebugConfig.testMode), savePath, cancel);
        if (NetworkUtil.isConnected(AppContext.getInstance().getContext()))
        {
            succeed = FileDownloader.download(onlineUrl(DebugConfig.testMode), savePath, cancel);
        }
        if (DebugConfig.logEnabled)
        {
            Log.e("OnlineConfigHelper", (new StringBuilder()).append("loadFromOnline onlineUrl:").append(onlineUrl(DebugConfig.testMode)).append(" savePath:").append(savePath).append(" succeed:").append(succeed).toString());
        }
        // A parse error is logged and gives null, the same result as a failed download.
        return succeed ? loadFromFile(savePath) : null;
    }

    public Object loadFromAssets()
    {
        InputStream is = null;
        Object object = null;
        try
        {
            is = AppContext.getInstance().getContext().getAssets().open(assetName());
            object = parse(is);
        } catch (Exception e)
        {
            DebugConfig.logError(getClass().getSimpleName(), e);
        } finally
        {
            IoUtil.close(is);
        }
        return object;
    }

    public final Object loadFromSdcard()
    {
        if (DebugConfig.strictCheck && ObjectUtils2.isEqual(sdcardPath(true), sdcardPath(false)))
        {
            throw new IllegalArgumentException("Sdcard url cannot be same!");
        }
        return loadFromFile(sdcardPath(DebugConfig.testMode));
    }

    /**
     * Renames the temporary file over the sdcard path for the current mode; returns false when the
     * rename fails, for example when nothing was downloaded to the temp path.
     */
    public boolean commit()
    {
        File temp = new File(tempPath());
        File dest = new File(sdcardPath(DebugConfig.testMode));
        FileNameUtil.prepareFile(dest.getAbsolutePath(), true);
        return temp.renameTo(dest);
    }

    protected abstract String assetName();

    protected abstract Object parse(InputStream inputstream)
            throws IOException, JSONException, XmlPullParserException;

    protected abstract String onlineUrl(boolean flag);

    protected abstract String sdcardPath(boolean flag);

    protected String tempPath()
    {
        return (new StringBuilder()).append(sdcardPath(DebugConfig.testMode)).append(".tmp").toString();
    }

    /**
     * Reads the file at the given path; any exception is logged and yields null.
     */
    protected Object loadFromFile(String url)
    {
        InputStream is = null;
        Object object = null;
        try
        {
            is = new FileInputStream(url);
            object = parse(is);
        } catch (Exception e)
        {
            DebugConfig.logError(getClass().getSimpleName(), e);
        } finally
        {
            IoUtil.close(is);
        }
        return object;
    }
}
