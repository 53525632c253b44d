/*
 * Runs FFmpeg jobs in a bound service driven by Messenger messages. A client binds, sends a
 * message whose what is a task type id, and ServiceHandler hands the work to the FFmpegCmd
 * singleton. The replyTo of terminate, common, concat and unrecognised-type messages becomes
 * clientMessenger, the one channel used to answer. Replies use what 0 for terminated, 1 with
 * task_key for a finished task, 2 for a crash and 3 with arg1 for progress. isKilled is shared
 * state that silences the send helpers once a kill request arrives, and concat requests are
 * expanded here into cut, .ts conversion and merge commands run as one list.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ffmpegtrimlib.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FfmpegService extends Service {

    private static final String TAG = "FfmpegCutService";

    /**
     * Reply channel of the most recent client that sent a task; it is null before that and after
     * onDestroy, and while it is null the helpers send nothing.
     */
    private Messenger clientMessenger = null;
    /**
     * Set only by a kill request; once true, the three send helpers return at once, so nothing
     * more is reported to the client.
     */
    private boolean isKilled = false;
    /**
     * Binder-backed endpoint given to clients in onBind; messages sent to it are handled by
     * ServiceHandler.
     */
    private final Messenger serviceMessenger;

    public FfmpegService() {
        // The no-argument Handler takes the constructing thread's looper, the main thread where
        // the system creates services, so requests are handled one at a time there.
        this.serviceMessenger = new Messenger(new ServiceHandler(this));
    }

    /**
     * 回调任务完成
     */
    private void send2Client(String taskKey) {
        if (isKilled) {
            return;
        }
        if (clientMessenger != null) {
            LogUtils.i(TAG, "FfmpegCutService向客户端回信");
            try {
                Message message = Message.obtain();
                // Code 1 carries task_key so the wrapper removes exactly that task from its queue
                // instead of assuming which one finished.
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("task_key", taskKey);
                message.setData(bundle);
                clientMessenger.send(message);
            } catch (RemoteException e) {
                // A failed send is only logged, so the client never learns of this completion.
                LogUtils.e(TAG, "FfmpegCutService向客户端发送信息失败: " + e.getMessage());
            }
        }
    }

    /**
     * 回调发送崩溃
     */
    private void sendCrash2Client() {
        if (isKilled) {
            return;
        }
        LogUtils.i(TAG, "FfmpegCutService发生异常");
        if (clientMessenger != null) {
            try {
                Message message = Message.obtain();
                // Code 2 carries no task id; the wrapper drops whatever task it holds as current.
                message.what = 2;
                clientMessenger.send(message);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "FfmpegCutService向客户端发送信息失败: " + e.getMessage());
            }
        }
    }

    private static class ServiceHandler extends Handler {

        /**
         * A weak reference keeps the handler, which the Messenger holds, from keeping a destroyed
         * service alive; messages arriving after collection are ignored.
         */
        private final WeakReference<FfmpegService> service;

        ServiceHandler(FfmpegService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            FfmpegService fatherService = service.get();
            if (fatherService == null) {
                return;
            }
            LogUtils.e(TAG, "msg.what = " + msg.what);
            LogUtils.e(TAG, "msg.arg1 = " + msg.arg1);
            LogUtils.e(TAG, "msg.replyTo = " + msg.replyTo);
            LogUtils.e(TAG, "FFmpegContract.TASK_ID = " + msg.getData().get("task_key"));
            LogUtils.e(TAG, "FFmpegContract.COMMAND_STRING = " + msg.getData().get("command_string"));
            LogUtils.e(TAG, "FFmpegContract.COMMAND_TASK = " + msg.getData().get("command_task"));

            // A what value with no matching task type gives null, and the message is dropped
            // without any reply.
            FfmpegTaskType type = FfmpegTaskType.getType(msg.what);
            if (type == null) {
                LogUtils.i(TAG, "FfmpegCutService FfmpegTaskType = null ");
                return;
            }
            LogUtils.i(TAG, "FfmpegCutService收到客户端指令: " + type.getName());
            // The error callback is replaced on every recognised message and captures this
            // service. A crash in whatever command is running is therefore reported as code 2 to
            // the current client, and all FFmpegCmd work is stopped.
            FFmpegCmd.setErrorCallBack(new FFmpegCmd.ErrorCallback() {
                @Override
                public void callBack() {
                    fatherService.sendCrash2Client();
                    FFmpegCmd.getInstance().shutDownNow();
                }
            });
            Bundle data;
            switch (type) {
                case TERMINAL_TASK:
                    // Terminate adopts the sender as client, stops running work and replies with
                    // code 0. That reply makes the wrapper drop its current task and rebind.
                    fatherService.clientMessenger = msg.replyTo;
                    LogUtils.i(TAG, "terminal_task..");
                    FFmpegCmd.getInstance().shutDownNow();
                    if (fatherService.clientMessenger != null) {
                        LogUtils.i(TAG, "FfmpegCutService向客户端回信终止");
                        Message message = Message.obtain();
                        message.what = 0;
                        try {
                            fatherService.clientMessenger.send(message);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "FfmpegCutService向客户端发送信息失败: " + e.getMessage());
                        }
                    }
                    break;
                case COMMON_TASK:
                    data = msg.getData();
                    if (data != null) {
                        // arg1 is the task duration, which the wrapper leaves at 0 when none is
                        // given. A nonzero value selects executeProgress with that duration; zero
                        // selects plain execute.
                        final int duration = msg.arg1;
                        fatherService.clientMessenger = msg.replyTo;
                        String[] commands = data.getStringArray("command_string");
                        final String taskKey = (String) data.get("task_key");
                        // next reports completion of the whole command array under this task's
                        // key, onProgress forwards to the client as code 3, and onInnerFinish
                        // sends nothing.
                        final SingleCmdListener cmdListener = new SingleCmdListener() {
                            @Override
                            public void next() {
                                fatherService.send2Client(taskKey);
                            }

                            @Override
                            public void onProgress(int progress) {
                                fatherService.sendProgress2Client(progress);
                            }

                            @Override
                            public void onInnerFinish() {

                            }
                        };
                        if (duration != 0) {
                            FFmpegCmd.getInstance().executeProgress(commands, cmdListener, duration);
                        } else {
                            FFmpegCmd.getInstance().execute(commands, cmdListener);
                        }
                    }
                    break;
                case VIDEO_CONCAT:
                    fatherService.clientMessenger = msg.replyTo;
                    data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    // The ConcatTask arrives serialized under command_task, and every command
                    // below is derived from it.
                    final ConcatTask concatTask = (ConcatTask) data.getSerializable("command_task");
                    if (concatTask == null) {
                        return;
                    }
                    List<String[]> cutCommandList = new ArrayList<>();
                    List<Integer> periodTimeList = new ArrayList<>();
                    List<String> cutPathList = new ArrayList<>();
                    FfmpegUtil.checkOrCreateParentFolder(concatTask.getTempDataPath());
                    int videoDuration = 0;
                    // Each cut adds exactly one path to cutPathList, in order, so index j in the
                    // next loop matches cut j. A start time of -1 means the source file is used
                    // whole; otherwise a cut command writes a trimmed copy into the temp folder.
                    // Temp paths are plain string concatenations, so getTempDataPath must end with
                    // a separator.
                    for (int i = 0; i < concatTask.getVideoCuts().size(); i++) {
                        ConcatTask.VideoCut videoCut = concatTask.getVideoCuts().get(i);
                        if (videoCut.getStartTime() == -1L) {
                            cutPathList.add(videoCut.getPath());
                            videoDuration += videoCut.getPeriodTime();
                        } else {
                            String outVideoPath = concatTask.getTempDataPath() + UUID.randomUUID() + "_trim.mp4";
                            cutCommandList.add(VideoEditManager.cutVideo(videoCut.getPath(), outVideoPath, videoCut.getStartTime(), videoCut.getPeriodTime(), false, null));
                            cutPathList.add(outVideoPath);
                            periodTimeList.add((int) videoCut.getPeriodTime());
                            videoDuration += videoCut.getPeriodTime();
                        }
                    }
                    // Every clip, trimmed or not, becomes a .ts file, and the merge reads all of
                    // them. periodTimeList keeps one entry per command, and the merge's entry is
                    // the total. Example: cuts A (start -1, 10), B (5) and C (7) give commands
                    // [cutB, cutC, tsA, tsB, tsC, merge] with periods [5, 7, 10, 5, 7, 22].
                    List<String> videoTsList = new ArrayList<>();
                    for (int j = 0; j < concatTask.getVideoCuts().size(); j++) {
                        String videoTsPath = concatTask.getTempDataPath() + UUID.randomUUID() + ".ts";
                        videoTsList.add(videoTsPath);
                        cutCommandList.add(VideoEditManager.changeVideo2ts(cutPathList.get(j), videoTsPath, false, null));
                        periodTimeList.add((int) concatTask.getVideoCuts().get(j).getPeriodTime());
                    }
                    periodTimeList.add(videoDuration);
                    cutCommandList.add(VideoEditManager.videoMergeFromFileList(concatTask.getTempDataPath(), concatTask.getOutPath(), false, null, videoTsList.toArray(new String[0])));
                    // onNext reports success under the concat task's id, the same id the wrapper
                    // looks up in its queue. error sends nothing, so crashes reach the client only
                    // through the ErrorCallback set above.
                    FFmpegCmd.getInstance().executeListProgress(cutCommandList, periodTimeList, new CallCmdListener() {
                        @Override
                        public void onStart() {
                            CallCmdListener.super.onStart();
                        }

                        @Override
                        public void onNext() {
                            fatherService.send2Client(concatTask.getId());
                        }

                        @Override
                        public void onStop(int error) {
                            CallCmdListener.super.onStop(error);
                        }

                        @Override
                        public void onInnerFinish() {
                            CallCmdListener.super.onInnerFinish();
                        }

                        @Override
                        public void error(String error) {

                        }

                        @Override
                        public void onProgress(int progress) {
                            fatherService.sendProgress2Client(progress);
                        }
                    });
                    break;
                case KILL_SERVER:
                    LogUtils.e(TAG, "FfmpegCutService 杀死进程");
                    // isKilled is set before the process is killed, so no progress or completion
                    // messages are sent from here on.
                    fatherService.isKilled = true;
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                default:
                    // Any other recognised type only records the sender as the client.
                    fatherService.clientMessenger = msg.replyTo;
                    break;
            }
        }
    }

    /**
     * 进度
     */
    private void sendProgress2Client(int progress) {
        if (isKilled) {
            return;
        }
        LogUtils.i(TAG, "FfmpegCutService 进度:" + progress);
        if (clientMessenger != null) {
            try {
                Message message = Message.obtain();
                // Code 3 puts the progress value in arg1; the wrapper passes it on to
                // CutCallback.progress.
                message.what = 3;
                message.arg1 = progress;
                clientMessenger.send(message);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "FfmpegCutService向客户端发送信息失败: " + e.getMessage());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, TAG + "--onBind");
        // Every binding client receives the same messenger, so requests from all clients share one
        // handler and one reply channel.
        return serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, TAG + "--onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, TAG + "--onDestroy");
        // The reply channel is cleared and any running FFmpeg work is stopped together with the
        // service.
        clientMessenger = null;
        FFmpegCmd.getInstance().shutDownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, TAG + "--onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
