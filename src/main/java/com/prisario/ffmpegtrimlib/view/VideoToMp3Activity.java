/*
 * Opens a trim screen that extracts the audio of the first source video as an MP3 over the range
 * chosen in the trim view. Static helpers build an Intent that carries the source path list, the
 * result path and the total duration, then start it either normally or for a result. When the base
 * trim screen calls doOperation, the clip is checked for an audio track and the progress window is
 * shown. An extraction task is then queued on the ffmpeg service, and its callbacks are forwarded
 * to the base screen's error, progress and finish handlers.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.lb.library.LogUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

public class VideoToMp3Activity extends TrimActivity {

    /**
     * Wraps the single path in a one-element list, so the activity reads the same
     * "origin_path_list" extra as the list overloads do.
     */
    public static Intent getIntent(Context context, String originPath, String resultPath,long originTotalTime) {
        Intent intent = new Intent(context, VideoToMp3Activity.class);
        ArrayList<String> originList = new ArrayList<>();

        originList.add(originPath);
        intent.putStringArrayListExtra("origin_path_list", originList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", originTotalTime);
        return intent;
    }

    public static void openVideoToMp3(Context context, String originPath, String resultPath,long originTotalTime) {
        context.startActivity(getIntent(context, originPath, resultPath,originTotalTime));
    }

    @Override
    public void doOperation() {
        // Only the first path is used, so any further paths passed through the list overloads are
        // ignored here.
        videoToGif(mOriginalPathList.get(0),mVideoTrimView.getMinRange());
    }


    public void videoToGif(String path,long rangeStart) {

        // A clip without an audio stream stops here with a toast, before the progress window
        // appears.
        if (!FfmpegUtil.checkExistAudio(path)){
            ToastUtil.show(this,"File not contain audio");
            return;
        }

        showMergePopWindow();

        // The length of the selected range is passed to the service as the progress total; for
        // example, a range of 2000 to 7000 gives 5000.
        long totalTime = mVideoTrimView.getMaxRange()-mVideoTrimView.getMinRange();
        FfmpegServiceWrapper.get().checkService();
        // The command covers rangeStart up to the view's maximum range and writes to mResultPath,
        // and it is queued as a common task.
        BackgroundTask backgroundTask = new BackgroundTask(VideoEditManager.extractAudioMp3(path,mResultPath,rangeStart,mVideoTrimView.getMaxRange(),false,null), FfmpegTaskType.COMMON_TASK);
        FfmpegServiceWrapper.get().exeCuteTask(backgroundTask, (int) totalTime, new FfmpegServiceWrapper.CutCallback() {
            @Override
            public void error() {
                setOperationError();
                if (LogUtil.debug)
                    Log.d("TrimLog",Log.getStackTraceString(new Throwable()));
            }

            @Override
            public void progress(int progress) {
                setOperationProgress(progress);
            }

            @Override
            public void finish() {
                setOperationFinish();
            }

        });
    }

    public static void openVideoToMp3(Activity activity, String originPath, String resultPath,long originTotalTime,int requestCode) {
        activity.startActivityForResult(getIntent(activity, originPath, resultPath,originTotalTime),requestCode);
    }


    public static void openVideoToMp3(Context context, ArrayList<String> originPathList, String resultPath,long originTotalTime) {
        context.startActivity(getIntent(context, originPathList, resultPath,originTotalTime));
    }

    public static void openVideoToMp3(Activity activity, ArrayList<String> originPathList, String resultPath,long originTotalTime,int requestCode) {
        activity.startActivityForResult(getIntent(activity, originPathList, resultPath,originTotalTime),requestCode);
    }
    public static Intent getIntent(Context context, ArrayList<String> originPathList, String resultPath,long originTotalTime) {
        Intent intent = new Intent(context, VideoToMp3Activity.class);
        intent.putStringArrayListExtra("origin_path_list", originPathList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", originTotalTime);
        return intent;
    }
}
