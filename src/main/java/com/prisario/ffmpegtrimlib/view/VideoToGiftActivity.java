/*
 * Opens the trimming screen in GIF mode and runs the conversion on the chosen range. The static
 * openVideoToGift overloads and getIntent build the launch intent, with or without a result
 * request, while the screen itself comes from TrimActivity. When doOperation is called, the first
 * source path and the trim view's minimum and maximum range are passed to
 * VideoEditManager.video2Gif. The resulting command runs through FfmpegServiceWrapper, whose
 * callbacks drive the error, finish and progress state.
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
import com.lb.library.LogUtil;

import java.util.ArrayList;

public class VideoToGiftActivity extends TrimActivity {


    public static void openVideoToGift(Activity activity, String videoPath, String resultPath, long videoDuration, int requestCode) {
        activity.startActivityForResult(getIntent(activity, videoPath, resultPath, videoDuration), requestCode);
    }

    public static void openVideoToGift(Activity context, ArrayList<String> videoPathList, String resultPath, long videoDuration, int requestCode) {
        context.startActivityForResult(getIntent(context, videoPathList, resultPath, videoDuration), requestCode);
    }

    public static void openVideoToGift(Context context, String videoPath, String resultPath, long videoDuration) {
        context.startActivity(getIntent(context, videoPath, resultPath, videoDuration));
    }

    public static void openVideoToGift(Context context, ArrayList<String> videoPathList, String resultPath, long videoDuration) {
        context.startActivity(getIntent(context, videoPathList, resultPath, videoDuration));
    }

    public static Intent getIntent(Context context, String videoPath, String resultPath, long videoDuration) {
        Intent intent = new Intent(context, VideoToGiftActivity.class);
        // A single path is wrapped in a one-element list, so both overloads fill the same
        // origin_path_list extra alongside result_path and origin_total_time.
        ArrayList<String> videoPathList = new ArrayList<>();
        videoPathList.add(videoPath);
        intent.putStringArrayListExtra("origin_path_list", videoPathList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", videoDuration);
        return intent;
    }

    public static Intent getIntent(Context context, ArrayList<String> videoPathList, String resultPath, long videoDuration) {
        Intent intent = new Intent(context, VideoToGiftActivity.class);
        intent.putStringArrayListExtra("origin_path_list", videoPathList);
        intent.putExtra("result_path", resultPath);
        intent.putExtra("origin_total_time", videoDuration);
        return intent;
    }

    @Override
    public void doOperation() {
        showMergePopWindow();
        // Only the first source path is converted, even when several were passed in.
        videoToGif(mOriginalPathList.get(0), mVideoTrimView.getMinRange());
    }

    public void videoToGif(String videoPath, long startPosition) {
        // Length of the selected range, handed to exeCuteTask as an int; for example, a range from
        // 2000 to 7000 gives 5000.
        long cutDuration = mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange();
        // checkService is called before every task is submitted.
        FfmpegServiceWrapper.get().checkService();
        // video2Gif receives the range maximum as its end position, not the range length.
        FfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(
                VideoEditManager.video2Gif(videoPath, mResultPath, startPosition, mVideoTrimView.getMaxRange(), false, null),
                FfmpegTaskType.COMMON_TASK
        ), (int) cutDuration, new FfmpegServiceWrapper.CutCallback() {
            @Override
            public void error() {
                setOperationError();
                // In debug builds, the current stack is logged to trace where the error callback
                // came from.
                if (LogUtil.DEBUG) Log.d("DevTraceLog", Log.getStackTraceString(new Throwable()));
            }

            @Override
            public void finish() {
                setOperationFinish();
            }

            @Override
            public void progress(int progress) {
                setOperationProgress(progress);
            }
        });
    }
}
