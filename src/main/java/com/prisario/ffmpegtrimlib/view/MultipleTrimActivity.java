/*
 * Trim screen for a sequence of clips treated as one timeline: the range selected in the trim view
 * is mapped onto clip indexes and offsets using the per-clip durations. If the range falls inside
 * one clip, the work goes to trimSingleVideo. Otherwise it builds a list of cuts made of the tail
 * of the first clip, the whole middle clips and the head of the last clip. It then runs an ffmpeg
 * concat task whose callbacks report progress, finish or error and delete the temporary directory.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prisario.ffmpegtrimlib.ffmpeg.ConcatTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.LogUtil;

import java.util.ArrayList;

public class MultipleTrimActivity extends TrimActivity {

    public static void openMultipleTrim(Context context, String inPath, String outPath, long totalTime) {
        context.startActivity(getIntent(context, inPath, outPath, totalTime));
    }

    public static void openMultipleTrim(Activity activity, String inPath, String outPath, long totalTime, int requestCode) {
        activity.startActivityForResult(getIntent(activity, inPath, outPath, totalTime), requestCode);
    }

    public static void openMultipleTrim(Context context, ArrayList<String> inPaths, String outPath, long totalTime) {
        context.startActivity((getIntent(context, inPaths, outPath, totalTime)));
    }

    public static void openMultipleTrim(Activity activity, ArrayList<String> inPaths, String outPath, long totalTime, int requestCode) {
        activity.startActivityForResult((getIntent(activity, inPaths, outPath, totalTime)), requestCode);
    }

    public static Intent getIntent(Context context, ArrayList<String> inPaths, String outPath, long totalTime) {
        Intent intent = new Intent(context, MultipleTrimActivity.class);
        intent.putStringArrayListExtra("origin_path_list", inPaths);
        intent.putExtra("result_path", outPath);
        intent.putExtra("origin_total_time", totalTime);
        return intent;
    }

    public static Intent getIntent(Context context, String inPath, String outPath, long totalTime) {
        Intent intent = new Intent(context, MultipleTrimActivity.class);
        ArrayList<String> list = new ArrayList<>();
        list.add(inPath);
        intent.putStringArrayListExtra("origin_path_list", list);
        intent.putExtra("result_path", outPath);
        intent.putExtra("origin_total_time", totalTime);
        return intent;
    }

    @Override
    public void doOperation() {
        showMergePopWindow();
        trimMultipleVideo();
    }

    public void trimMultipleVideo() {
        // Walks the running total of durations to find startIndex, the clip containing the range
        // start, and endIndex, the first clip whose running total reaches the range end. For
        // example, durations 10000, 5000 and 8000 with range 12000–20000 give totals 10000, 15000
        // and 23000, so startIndex is 1 and endIndex is 2.
        int size = CollectionUtil.size(mOriginalPathList);
        long total = 0;
        int startIndex = -1;
        int endIndex = -1;
        for (int i = 0; i < size; i++) {
            total += mDurationList.get(i);
            if (total > mVideoTrimView.getMinRange()) {
                if (startIndex == -1) {
                    startIndex = i;
                }
                if (total >= mVideoTrimView.getMaxRange()) {
                    endIndex = i;
                }
            } else if (total == mVideoTrimView.getMinRange()) {
                if (startIndex == -1) {
                    startIndex = i + 1;
                }
            }
            if (startIndex != -1 && endIndex != -1) {
                break;
            }
        }
        // The whole range lies within one clip: with the durations above and range 1000–5000, both
        // indexes are 0, so clip 0 is trimmed from 1000.
        if (startIndex == endIndex) {
            long startTime = mVideoTrimView.getMinRange();
            for (int j = 0; j < startIndex; j++) {
                startTime -= mDurationList.get(j);
            }
            trimSingleVideo(mOriginalPathList.get(startIndex), startTime);
            return;
        }
        ArrayList<ConcatTask.VideoCut> cuts = new ArrayList<>();
        // Subtracting the earlier clips turns the global start into an offset within the start
        // clip; in the example 12000 − 10000 = 2000, leaving 5000 − 2000 = 3000 of that clip.
        long startTime = mVideoTrimView.getMinRange();
        for (int i = 0; i < startIndex; i++) {
            startTime -= mDurationList.get(i);
        }
        long time = mDurationList.get(startIndex) - startTime;
        LogUtil.log("AlexLog", "index = " + startIndex + " start = " + startTime + " time = " + time);
        cuts.add(new ConcatTask.VideoCut(mOriginalPathList.get(startIndex), startTime, time));
        // Clips strictly between the two indexes are taken whole; for indexes 1 and 2 there are
        // none.
        for (int i = startIndex + 1; i < endIndex; i++) {
            LogUtil.log("AlexLog", "index = " + i + " start = " + 0 + " time = " + mDurationList.get(i));
            cuts.add(new ConcatTask.VideoCut(mOriginalPathList.get(i), -1, mDurationList.get(i)));
        }
        // The end offset inside the last clip, 20000 − 15000 = 5000 in the example, is measured
        // from that clip's beginning.
        long endTime = mVideoTrimView.getMaxRange();
        for (int i = 0; i < endIndex; i++) {
            endTime -= mDurationList.get(i);
        }
        LogUtil.log("AlexLog", "index = " + endIndex + " start = " + 0 + " time = " + endTime);
        cuts.add(new ConcatTask.VideoCut(mOriginalPathList.get(endIndex), 0, endTime));
        // Intermediate files go in an ffmpeg folder under the base directory, and both the error
        // and finish callbacks delete it.
        String tempDataPath = FileNameUtil.getBaseDirectory() + "ffmpeg/";
        FfmpegServiceWrapper.get().checkService();
        ConcatTask task = new ConcatTask();
        task.setTempDataPath(tempDataPath);
        task.setOutPath(mResultPath);
        task.setVideoCuts(cuts);
        FfmpegServiceWrapper.get().executeVideoConcat(task, new FfmpegServiceWrapper.CutCallback() {
            @Override
            public void error() {
                setOperationError();
                FfmpegUtil.delete(tempDataPath);
                if (LogUtil.DEBUG) {
                    Log.d("AlexLog", Log.getStackTraceString(new Throwable()));
                }
            }

            @Override
            public void finish() {
                setOperationFinish();
                FfmpegUtil.delete(tempDataPath);
            }

            @Override
            public void progress(int progress) {
                LogUtil.log("AlexLog", "合成 progress = " + progress);
                setOperationProgress(progress);
            }
        });
    }
}
