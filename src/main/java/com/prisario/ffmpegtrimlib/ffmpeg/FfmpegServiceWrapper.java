/*
 * Client side of the FFmpeg service: a lazily created singleton that binds FfmpegService, queues
 * BackgroundTasks and sends them one at a time over Messengers. A code-1 reply removes the
 * finished task by id, and switchNext then sends the queue head. onServiceConnected also calls
 * switchNext, so queued work resumes after every bind. ffmpegStatus gates direct sends from the
 * public execute methods. One shared CutCallback receives progress, a single finish when the queue
 * empties, and errors from crashes, disconnects or failed sends.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.prisario.ffmpegtrimlib.util.LogUtils;
import com.prisario.ffmpegtrimlib.util.ObjectUtils;
import com.lb.library.LogUtil;
import com.lb.library.PlayerEngine;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FfmpegServiceWrapper {
    private static final String TAG = "FfmpegCutService";
    /**
     * Null until onServiceConnected and again after a disconnect; sends made while it is null are
     * skipped without error.
     */
    private Messenger serviceMessenger = null;
    /**
     * Pending tasks in arrival order. Copy-on-write, so checkExistTask can iterate while other
     * calls add or remove tasks.
     */
    private final CopyOnWriteArrayList<BackgroundTask> tasks;
    private final Messenger clientMessenger;
    /**
     * Task whose commands were last sent. The terminate and crash replies carry no id, so they use
     * this field to decide what to drop.
     */
    private BackgroundTask currentTask;
    /**
     * Null until the first connect or reply sets it. Tasks queued before binding therefore only
     * wait, and switchNext sends them from onServiceConnected.
     */
    private FfmpegStatus ffmpegStatus;
    /**
     * One callback for the whole queue; each execute call replaces it, so earlier callers stop
     * receiving events.
     */
    private CutCallback cutCallback;
    private boolean isConnect;
    private static volatile FfmpegServiceWrapper instance;
    private final ServiceConnection conn;
    private final Handler handler;
    private final Context mApplicationContext;

    private FfmpegServiceWrapper() {
        // 待执行的裁剪任务队列
        tasks = new CopyOnWriteArrayList<>();
        clientMessenger = new Messenger(new ClientHandler());
        // new Handler() uses the calling thread's looper, so the first get() must run on a thread
        // that has one. The delayed rebind and ClientHandler replies run on that thread.
        handler = new Handler();
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.i(TAG, "客户端 onServiceConnected");
                serviceMessenger = new Messenger(service);
                isConnect = true;
                switchNext();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The queue is kept as it is, so switchNext sends its head again once a later
                // rebind connects.
                serviceMessenger = null;
                isConnect = false;
                LogUtils.i(TAG, "客户端 onServiceDisconnected:" + System.currentTimeMillis());
                ffmpegStatus = FfmpegStatus.EXECUTE_IDLE;
                if (cutCallback != null) {
                    cutCallback.error();
                }
            }
        };
        // Binding starts inside the constructor, so the first get() already begins connecting.
        mApplicationContext = PlayerEngine.getInstance().getApplication();
        startService();
    }

    private BackgroundTask checkExistTask(String taskId) {
        // Linear scan by id. It returns null for an empty queue, a null id or no match, and
        // removing that null later leaves the queue unchanged.
        if (!ObjectUtils.isEmpty(tasks) && taskId != null) {
            for (BackgroundTask task : tasks) {
                if (task.getId().equals(taskId)) {
                    return task;
                }
            }
        }
        return null;
    }

    public static FfmpegServiceWrapper get() {
        // Double-checked locking; the field is volatile so other threads never see a half-built
        // wrapper.
        if (instance == null) {
            synchronized (FfmpegServiceWrapper.class) {
                if (instance == null) {
                    instance = new FfmpegServiceWrapper();
                }
            }
        }
        return instance;
    }

    private void restartService() {
        // Acts only when not connected: unbind if still bound, then bind again 500 ms later
        // through handler. onDestroy cancels a pending rebind.
        if (!isConnect) {
            stopService();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startService();
                }
            }, 500);
        }
    }

    /**
     * Only the first duration value is used. With none, arg1 stays 0 and the service chooses plain
     * execute.
     */
    private void sendCommands(String taskId, int what, String[] commands, Integer... duration) {
        LogUtils.i(TAG, "sendCommands:" + System.currentTimeMillis());
        // Marking the status as started blocks direct sends from the execute methods until a reply
        // or a disconnect sets it back to idle.
        ffmpegStatus = FfmpegStatus.EXECUTE_START;
        Message message = Message.obtain();
        message.what = what;
        if (duration != null && duration.length != 0) {
            message.arg1 = duration[0];
        }
        Bundle bundle = new Bundle();
        bundle.putCharSequenceArray("command_string", commands);
        bundle.putString("task_key", taskId);
        message.setData(bundle);
        message.replyTo = clientMessenger;
        try {
            LogUtils.i(TAG, "客户端向service发送信息+" + Arrays.toString(commands) + ",serviceMessenger:" + serviceMessenger);
            if (serviceMessenger != null) {
                serviceMessenger.send(message);
            }
        } catch (RemoteException e) {
            LogUtils.i(TAG, "客户端向service发送消息失败: " + e.getMessage());
            isConnect = false;
            if (cutCallback != null) {
                cutCallback.error();
            }
        }
    }

    public void checkService() {
        // Public hook to recover a lost binding; it does nothing while connected.
        LogUtil.debug(TAG, "checkService isConnect = " + isConnect);
        if (!isConnect) {
            restartService();
        }
    }

    public void executeVideoConcat(ConcatTask task) {
        ffmpegStatus = FfmpegStatus.EXECUTE_START;
        Message message = Message.obtain();
        message.what = FfmpegTaskType.VIDEO_CONCAT.getId();
        Bundle bundle = new Bundle();
        // The whole ConcatTask is serialized so the service can build the cut, convert and merge
        // commands itself. Failure handling matches sendCommands.
        bundle.putSerializable("command_task", task);
        message.setData(bundle);
        message.replyTo = clientMessenger;
        try {
            LogUtils.i(TAG, "客户端向service发送信息-list+");
            if (serviceMessenger != null) {
                serviceMessenger.send(message);
            }
        } catch (RemoteException e) {
            LogUtils.i(TAG, "客户端向service发送消息失败: " + e.getMessage());
            isConnect = false;
            if (cutCallback != null) {
                cutCallback.error();
            }
        }
    }

    public void exeCuteTask(BackgroundTask task, CutCallback callback) {
        // The task is queued in every case but sent at once only when idle and connected.
        // Otherwise switchNext picks it up later from the queue head.
        cutCallback = callback;
        tasks.add(task);
        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && isConnect) {
            currentTask = task;
            sendCommands(task.getId(), task.getFfmpegTaskType().getId(), task.getCommands());
        }
    }

    public void exeCuteTask(BackgroundTask task, int duration, CutCallback callback) {
        cutCallback = callback;
        // The duration is also stored on the task, so switchNext can resend it with the same arg1
        // after a success or a rebind.
        task.setDuration(duration);
        tasks.add(task);
        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && isConnect) {
            currentTask = task;
            sendCommands(task.getId(), task.getFfmpegTaskType().getId(), task.getCommands(), duration);
        }
    }

    public void executeVideoConcat(ConcatTask task, CutCallback callback) {
        cutCallback = callback;
        tasks.add(task);
        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && isConnect) {
            currentTask = task;
            executeVideoConcat(task);
        }
    }

    public void exeCuteTask(List<String[]> commandList, CutCallback callback) {
        cutCallback = callback;
        // Each command array becomes its own COMMON_TASK, so the callback sees finish only after
        // the last one succeeds. For example, three arrays give three code-1 replies and one
        // finish.
        for (String[] commands : commandList) {
            BackgroundTask task = new BackgroundTask(commands, FfmpegTaskType.COMMON_TASK);
            tasks.add(task);
        }

        if (ffmpegStatus == FfmpegStatus.EXECUTE_IDLE && isConnect) {
            if (!ObjectUtils.isEmpty(tasks)) {
                // The queue head is sent, and it may be a task queued before this list.
                currentTask = tasks.get(0);
                sendCommands(currentTask.getId(), currentTask.getFfmpegTaskType().getId(), currentTask.getCommands());
            }
        }
    }

    public CutCallback getCutCallback() {
        return cutCallback;
    }

    private static class ClientHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // get() returns the singleton, so the handler needs no reference to an outer instance.
            FfmpegServiceWrapper fatherService = get();
            if (fatherService == null) {
                return;
            }
            LogUtils.i(TAG, "ClientHandler -> handleMessage->" + msg.what);
            switch (msg.what) {
                // 终止
                case 0: {
                    if (fatherService.currentTask != null) {
                        LogUtil.print(TAG, "客户端收到service的消息异常指令:" + Arrays.toString(fatherService.currentTask.getCommands()));
                    }
                    // Terminate reply: the current task is dropped and the binding is torn down
                    // and rebuilt. The callback is cleared, so no finish or error follows, and the
                    // rebind's switchNext resumes the rest of the queue.
                    if (!ObjectUtils.isEmpty(fatherService.tasks)) {
                        fatherService.tasks.remove(fatherService.currentTask);
                    }
                    fatherService.currentTask = null;
                    // 重启
                    fatherService.stopService();
                    // stopService has already cleared isConnect, so restartService goes on to
                    // schedule the rebind.
                    fatherService.restartService();
                    fatherService.cutCallback = null;
                    break;
                }
                // 成功
                case 1: {
                    Bundle data = msg.getData();
                    // Success removes the task named by task_key, then either sends the next
                    // queued task or goes idle and calls finish once for the whole batch.
                    String taskId = data.getString("task_key");
                    if (!ObjectUtils.isEmpty(fatherService.tasks)) {
                        BackgroundTask task = fatherService.checkExistTask(taskId);
                        fatherService.tasks.remove(task);
                    }
                    if (!ObjectUtils.isEmpty(fatherService.tasks)) {
                        fatherService.switchNext();
                    } else {
                        fatherService.ffmpegStatus = FfmpegStatus.EXECUTE_IDLE;
                        fatherService.currentTask = null;
                        LogUtil.print(TAG, "客户端收到Service的消息isFinish: " + fatherService.ffmpegStatus);
                        if (fatherService.cutCallback != null) {
                            fatherService.cutCallback.finish();
                            fatherService.cutCallback = null;
                        }
                    }
                    break;
                }
                // 失败
                case 2: {
                    // Crash: the current task is dropped and error() is reported. The next task is
                    // not started from here, but idle lets the next exeCuteTask send at once.
                    if (!ObjectUtils.isEmpty(fatherService.tasks)) {
                        fatherService.tasks.remove(fatherService.currentTask);
                    }
                    fatherService.currentTask = null;
                    fatherService.ffmpegStatus = FfmpegStatus.EXECUTE_IDLE;
                    if (null != fatherService.cutCallback) {
                        fatherService.cutCallback.error();
                    }
                    break;
                }
                case 3: {
                    if (null != fatherService.cutCallback) {
                        LogUtil.print(TAG, "客户端收到service的消息progress:" + msg.arg1);
                        // Progress arrives in arg1 and is dropped when no callback is set.
                        fatherService.cutCallback.progress(msg.arg1);
                    }
                    break;
                }
            }
        }
    }

    private void switchNext() {
        // Runs after each success reply and each connect. A ConcatTask head goes through the
        // serialized route, and other tasks are resent with their stored duration. An empty queue
        // or a lost link returns the status to idle.
        if (tasks.size() > 0 && isConnect) {
            currentTask = tasks.get(0);
            if (currentTask instanceof ConcatTask) {
                executeVideoConcat((ConcatTask) currentTask);
            } else {
                sendCommands(currentTask.getId(), currentTask.getFfmpegTaskType().getId(), currentTask.getCommands(), currentTask.getDuration());
            }
        } else {
            ffmpegStatus = FfmpegStatus.EXECUTE_IDLE;
            LogUtil.print(TAG, "无任务： " + ffmpegStatus);
            currentTask = null;
        }
    }

    public void killTask() {
        stopService();
        isConnect = false;
        // The killed task leaves the queue, as on the terminate reply, so a rebind does not run it again.
        tasks.remove(currentTask);
        currentTask = null;
        // The kill request goes out with an empty task id and no commands. Tasks left in the queue
        // wait until checkService rebinds.
        sendCommands("", FfmpegTaskType.KILL_SERVER.getId(), new String[]{});
    }

    public void onDestroy() {
        // Clears per-caller state and cancels a pending rebind; the binding and the queued tasks
        // are left untouched.
        currentTask = null;
        cutCallback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setCutCallback(CutCallback callback) {
        cutCallback = callback;
    }

    public void startService() {
        Intent intent = new Intent(mApplicationContext, FfmpegService.class);
        mApplicationContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public void stopService() {
        // Guarded by isConnect, so unbindService is called only for a binding that is connected.
        if (isConnect) {
            isConnect = false;
            mApplicationContext.unbindService(conn);
        }
    }

    public boolean checkIsExecuting(String tempTaskId) {
        // Returns false when nothing is running or the id is empty; otherwise compares the id with
        // the current task's id.
        if (ObjectUtils.isEmpty(currentTask)) {
            return false;
        }
        if (ObjectUtils.isEmpty(tempTaskId)) {
            return false;
        }
        return currentTask.getId().equals(tempTaskId);
    }

    /**
     * Events for the whole queue: progress forwards code-3 values, finish fires once when the
     * queue empties, and error covers crash replies, disconnects and failed sends.
     */
    public interface CutCallback {

        void progress(int progress);

        void finish();

        void error();
    }
}
