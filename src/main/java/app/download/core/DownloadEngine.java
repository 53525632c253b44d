/*
 * Coordinates downloads keyed by URL and tracks their progress per caller tag. enqueue turns a
 * single or group request into one EffectFactory per URL. Each one is bound to a shared
 * DownloadTask (one per URL) and a DownloadTagState (one per tag), and each task is submitted to
 * the request's executor once. Task callbacks return through onDownloadStart, onDownloadProgress
 * and onDownloadEnd, which fan out to every tag state under the lock. Finished tags and tasks are
 * then dropped, and later state queries fall back to checking files on disk. Calls that change
 * tags or listeners are moved onto the background executor.
 */
package app.download.core;

import com.lb.library.CollectionUtil;
import com.lb.library.DebugConfig;
import executor.BackgroundExecutor;
import app.download.ChangeInfo;
import downloader.DownloadListener;
import downloader.DownloadRequest;
import app.download.Effect;
import app.download.GroupDownloadRequest;
import app.download.SingleDownloadRequest;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件下载管理器，负责管理下载任务的执行和分发
 */
public class DownloadEngine implements ChangeInfo {
    // 待执行的下载任务缓存表（key为url）
    private final Map tasks;
    // 标签下载状态缓存表（key为标签）
    private final Map tagStates;
    /**
     * Guards both maps, which are read and written only while holding it, and also guards listener
     * registration.
     */
    private final Object lock = new Object();
    // 下载监听器集合
    private final Set listeners;
    // 默认标签
    private String defaultTag;
    // 默认优先级
    private int defaultPriority;

    public DownloadEngine() {
        tasks = new HashMap();
        tagStates = new HashMap();
        listeners = new HashSet();
    }

    /**
     * 绑定任务到标签
     *
     * @param request         任务效果
     * @param downloadRequest 下载请求
     */
    private DownloadTask bindTask(EffectFactory request, DownloadRequest downloadRequest) {
        synchronized (lock) {
            // The same URL reuses the running task, so two tags asking for one file share a single
            // download. A task that is done is replaced with a fresh one.
            DownloadTask task = (DownloadTask) tasks.get(request.getUrl());
            DownloadTagState downloadTagState = (DownloadTagState) tagStates.get(downloadRequest.getTag());

            // 创建新任务并缓存
            if (task == null || task.isDone()) {
                task = DownloadTask.create(this, request);
                tasks.put(request.getUrl(), task);
            }

            // 绑定标签
            if (downloadTagState == null) {
                // A tag seen for the first time gets a state of the matching kind: a single-URL
                // state, or a PlayerListener carrying the group's URLs and total size. An existing
                // tag state is kept as it is.
                if (downloadRequest instanceof SingleDownloadRequest) {
                    SingleDownloadRequest SingleDownloadRequest = (SingleDownloadRequest) downloadRequest;
                    downloadTagState = new SingleDownloadTagState(this, SingleDownloadRequest.getTag(), SingleDownloadRequest.getUrl());
                } else if (downloadRequest instanceof GroupDownloadRequest) {
                    GroupDownloadRequest groupDownloadRequest = (GroupDownloadRequest) downloadRequest;
                    downloadTagState = new PlayerListener(this, groupDownloadRequest.getTag(), groupDownloadRequest.getUrls(), groupDownloadRequest.getTotalSize());
                } else {
                    throw new IllegalArgumentException("Unknown download request!");
                }
                tagStates.put(downloadTagState.getTag(), downloadTagState);
            }

            // Setting the listener replays the tag's current state to it, so a caller that
            // enqueues a running or finished tag hears about it at once.
            downloadTagState.setDownloadListener(downloadRequest.getListener());
            return task;
        }
    }

    private void enqueueBatch(GroupDownloadRequest requests) {
        // The request's priority is used only when it names an owner tag; otherwise both owner and
        // priority fall back to the engine defaults.
        String owner = requests.getOwnerTag() != null ? requests.getOwnerTag() : defaultTag;
        int priority = requests.getOwnerTag() != null ? requests.getPriority() : defaultPriority;

        DownloadTask task;
        for (String url : (List<String>) requests.getUrls()) {
            EffectFactory request = new EffectFactory()
                    .setUrl(url)
                    .setPath(requests.getResolver().resolvePath(url))
                    .setUserAgent(requests.getUserAgent())
                    .setReferer(requests.getReferer())
                    .setOwner(owner)
                    .setPriority(priority)
                    .setHeaders(requests.getHeaders())
                    .setChunkSize(requests.getChunkSize())
                    .setCdn(requests.isCdn())
                    .setTimeout(requests.getTimeout());

            // Called inside the loop, so prepare runs once per URL of the group.
            requests.prepare();

            request.setListener(null)
                    .setRetryCount(requests.getRetryCount()).setVersionCheck(requests.getVersionCode(), requests.getCheckUrl());

            task = bindTask(request, requests);

            // The scheduled flag stops a shared task from being submitted again when another
            // request binds to it.
            if (!task.isScheduled()) {
                task.setScheduled(true);
                requests.getExecutor().execute(task);
            }
        }
    }

    private void enqueueSingle(SingleDownloadRequest request) {
        String owner = request.getOwnerTag() != null ? request.getOwnerTag() : defaultTag;
        int priority = request.getOwnerTag() != null ? request.getPriority() : defaultPriority;

        String url = request.getUrl();
        EffectFactory effect = new EffectFactory()
                .setUrl(url)
                .setPath(request.getResolver().resolvePath(url))
                .setUserAgent(request.getUserAgent())
                .setReferer(request.getReferer())
                .setOwner(owner)
                .setPriority(priority)
                .setHeaders(request.getHeaders())
                .setChunkSize(request.getChunkSize())
                .setCdn(request.isCdn())
                .setTimeout(request.getTimeout());

        request.prepare();

        effect.setListener(null)
                .setRetryCount(request.getRetryCount()).setVersionCheck(request.getVersionCode(), request.getCheckUrl());

        DownloadTask task = bindTask(effect, request);

        if (!task.isScheduled()) {
            task.setScheduled(true);
            request.getExecutor().execute(task);
        }
    }

    @Override
    public int queryState(String tag, String url, Effect resolver) {
        // A live tag state that has not reached state 3 answers directly. A finished or unknown
        // tag falls through to the disk check, which runs outside the lock.
        synchronized (lock) {
            DownloadTagState downloadTagState = (DownloadTagState) tagStates.get(tag);
            // 标签未完成时直接返回其状态
            if (downloadTagState != null) {
                int tagState = downloadTagState.getState();
                if (tagState != 3) {
                    return tagState;
                }
            }
        }

        // 检查文件是否存在且非空
        File file = new File(resolver.resolvePath(url));
        if (file.exists() && file.length() > 0) {
            return 3;
        }

        return 0;
    }

    @Override
    public void dispatchStart(String url) {
        // Forwards to the globally registered listeners, which are separate from the per-tag
        // listener held by each DownloadTagState.
        for (DownloadListener listener : (Set<DownloadListener>) listeners) {
            listener.onDownloadStart(url);
        }
    }

    @Override
    public void dispatchProgress(String url, long progress, long total) {
        for (DownloadListener listener : (Set<DownloadListener>) listeners) {
            listener.onDownloadProgress(url, progress, total);
        }
    }

    @Override
    public void dispatchEnd(String url, int result) {
        for (DownloadListener listener : (Set<DownloadListener>) listeners) {
            listener.onDownloadEnd(url, result);
        }
    }

    @Override
    public void addListener(DownloadListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    @Override
    public void cancel(final String tag) {
        // 确保在后台执行取消操作
        if (!BackgroundExecutor.isBackgroundThread() || Thread.holdsLock(lock)) {
            // Off the background thread, or while this thread already holds the lock, the call is
            // posted again and returns at once. This keeps tag removal off the caller's thread and
            // out of the locked loops over tagStates.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    cancel(tag);
                }
            });
            return;
        }

        synchronized (lock) {
            // Removing the tag first means the scan below sees only the other tags. Example: tags
            // A and B both list URL U, so cancelling A leaves U running for B. URLs unique to A
            // have their tasks removed and cancelled.
            DownloadTagState downloadTagState = (DownloadTagState) tagStates.remove(tag);
            if (downloadTagState != null) {
                downloadTagState.setDownloadListener(null);
                // 取消相关联的下载任务
                List downloadUrls = downloadTagState.getUrls();
                Collection downloadTagStates = tagStates.values();
                // 检查每个url是否被其他标签使用, 若没有则取消下载
                for (String downloadUrl : (List<String>) downloadUrls) {
                    // 查找此url是否被其他标签状态使用
                    boolean exist = false;
                    for (DownloadTagState tagStateItem : (Collection<DownloadTagState>) downloadTagStates) {
                        if (tagStateItem.hasUrl(downloadUrl)) {
                            exist = true;
                            break;
                        }
                    }
                    // 若无其他标签使用此url, 则取消下载
                    if (!exist) {
                        DownloadTask downloadTask = (DownloadTask) tasks.remove(downloadUrl);
                        if (downloadTask != null) {
                            downloadTask.cancel();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    @Override
    public void bindListener(final String tag, final String url, final DownloadListener listener) {
        // 确保在后台执行绑定操作
        if (!BackgroundExecutor.isBackgroundThread() || Thread.holdsLock(lock)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    bindListener(tag, url, listener);
                }
            });
            return;
        }

        synchronized (lock) {
            // A known tag only swaps its listener. An unknown tag is attached only if its URL
            // still has a task in the map, as a new single-URL state; otherwise nothing happens.
            DownloadTagState downloadTagState = (DownloadTagState) tagStates.get(tag);
            if (downloadTagState != null) {
                downloadTagState.setDownloadListener(listener);
            } else {
                // 重新绑定仍在下载的任务
                if (url != null && tasks.containsKey(url)) {
                    // 作为新标签添加
                    downloadTagState = new SingleDownloadTagState(this, tag, url);
                    downloadTagState.setDownloadListener(listener);
                    tagStates.put(tag, downloadTagState);
                }
            }
        }
    }

    @Override
    public void clearListeners() {
        // 确保在后台执行清理操作
        if (!BackgroundExecutor.isBackgroundThread() || Thread.holdsLock(lock)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    clearListeners();
                }
            });
            return;
        }

        synchronized (lock) {
            // Detaches every tag listener but keeps the tag states, so progress is still tracked
            // and a later bindListener replays it.
            for (Map.Entry entry : (Set<Map.Entry>) tagStates.entrySet()) {
                DownloadTagState downloadTagState = (DownloadTagState) entry.getValue();
                downloadTagState.setDownloadListener(null);
            }
        }
    }

    @Override
    public void enqueue(final DownloadRequest request) {
        // 确保在后台执行下载任务
        if (!BackgroundExecutor.isBackgroundThread() || Thread.holdsLock(lock)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    enqueue(request);
                }
            });
            return;
        }
        // 判断请求类型并执行下载
        if (request instanceof SingleDownloadRequest) {
            // Only the two known request types are handled; any other request is dropped without
            // effect.
            enqueueSingle((SingleDownloadRequest) request);
        } else if (request instanceof GroupDownloadRequest) {
            enqueueBatch((GroupDownloadRequest) request);
        }
    }

    @Override
    public int queryBatchState(String tag, List urls, Effect resolver) {
        synchronized (lock) {
            DownloadTagState downloadTagState = (DownloadTagState) tagStates.get(tag);
            if (downloadTagState != null) {
                int tagState = downloadTagState.getState();
                if (tagState != 3) {
                    return tagState;
                }
            }
        }

        // 检查所有文件是否存在且非空
        for (Object urlObj : urls) {
            // Every URL's file must exist and be non-empty for state 3, so an empty URL list also
            // yields 3.
            String url = (String) urlObj;
            File file = new File(resolver.resolvePath(url));
            if (!file.exists() || file.length() <= 0) {
                return 0;
            }
        }

        return 3;
    }

    @Override
    public void onDownloadEnd(final String url, final int result) {
        // 回调在线程执行
        synchronized (lock) {
            // 缓存下载状态
            for (Map.Entry entry : (Set<Map.Entry>) tagStates.entrySet()) {
                DownloadTagState downloadTagState = (DownloadTagState) entry.getValue();
                // Every tag state gets the end event, and the URL's task then leaves the map, so
                // the next enqueue of that URL creates a new task.
                downloadTagState.finish(url, result);
            }
            // 移除已完成的任务
            tasks.remove(url);
            // 移除已完成的标签状态
            CollectionUtil.removeIf(tagStates, new CollectionUtil.Filter() {
                @Override
                public boolean accept(Object obj) {
                    Map.Entry tmpEntry = (Map.Entry) obj;
                    DownloadTagState downloadTagState = (DownloadTagState) tmpEntry.getValue();
                    // Tags now in state 3 are purged, so queryState for them answers from the disk
                    // check afterwards.
                    return downloadTagState.getState() == 3;
                }
            });

            if (DebugConfig.debug) {
                android.util.Log.i("DownloadEngine", "onDownloadEnd mDownloadTaskCache剩余:" + tasks.size());
                android.util.Log.i("DownloadEngine", "onDownloadEnd mDownloadTagStateCache剩余:" + tagStates.size());
            }
        }
    }

    @Override
    public void onDownloadProgress(String url, long progress, long total) {
        // 回调在线程执行
        synchronized (lock) {
            // 更新下载进度
            for (Map.Entry entry : (Set<Map.Entry>) tagStates.entrySet()) {
                DownloadTagState downloadTagState = (DownloadTagState) entry.getValue();
                // Every tag state receives the event, whatever URLs it holds.
                downloadTagState.onDownloadProgress(url, progress, total);
            }
        }
    }

    @Override
    public void onDownloadStart(String url) {
        // 回调在线程执行
        synchronized (lock) {
            // 更新下载状态为开始
            for (Map.Entry entry : (Set<Map.Entry>) tagStates.entrySet()) {
                DownloadTagState downloadTagState = (DownloadTagState) entry.getValue();
                downloadTagState.start(url);
            }
        }
    }
}
