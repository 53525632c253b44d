/*
 * Keeps one running ConfigTask per request key in a process-wide singleton. Registering a key
 * cancels that key's current task and starts a new one, and remove drops a key only on the main
 * thread.
 */
package app.onlineconfig;

import com.lb.library.MainHandler;
import executor.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
    private static volatile ConfigManager instance;
    private final Map tasks;

    private ConfigManager()
    {
        tasks = new HashMap();
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static ConfigManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ConfigManager.class)
            {
                if (instance == null)
                {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registering a key that already has a task cancels the earlier task first, and the new task
     * then replaces it in the map.
     */
    public void register(ConfigRequest request)
    {
        ConfigTask task = (ConfigTask) tasks.get(request.getKey());
        if (task != null)
        {
            task.cancel();
        }
        task = new ConfigTask(request);
        task.start();
        tasks.put(request.getKey(), task);
    }

    public void cancel(String key)
    {
        ConfigTask task = (ConfigTask) tasks.get(key);
        if (task != null)
        {
            task.cancel();
        }
    }

    void remove(final String key)
    {
        if (!BackgroundExecutor.isMainThread())
        {
            MainHandler.getInstance().post(new Runnable()
            {
                public void run()
                {
                    remove(key);
                }
            });
        } else
        {
            tasks.remove(key);
        }
    }
}
