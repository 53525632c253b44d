/*
 * Compression screen built on the trim screen. Static helpers pack the input paths, output path
 * and total duration into an Intent for this activity. initView adds resolution, quality and size
 * views on top of what the parent binds. A single input path is wrapped in a one-element list, so
 * the screen always reads its inputs from the "origin_path_list" extra. The two tappable rows send
 * their clicks to this activity's click listener.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisario.ffmpegtrimlib.R;

import java.util.ArrayList;

public class CompressActivity extends TrimActivity {
    protected View mResolutionLayout;
    protected TextView mResolutionText;
    protected View mQualityLayout;
    protected TextView mQualityText;
    protected TextView mOriginalResolution;
    protected TextView mOriginalSize;
    protected TextView mTargetSize;

    /**
     * Starts the screen without expecting a result; the Activity overloads use
     * startActivityForResult so the caller gets the outcome under requestCode.
     */
    public static void openCompress(Context context, String inPath, String outPath, long totalTime) {
        context.startActivity(getTrimIntent(context, inPath, outPath, totalTime));
    }

    public static void openCompress(Activity activity, String inPath, String outPath, long totalTime, int requestCode) {
        activity.startActivityForResult(getTrimIntent(activity, inPath, outPath, totalTime), requestCode);
    }

    public static void openCompress(Context context, ArrayList<String> inPaths, String outPath, long totalTime) {
        context.startActivity((getTrimIntent(context, inPaths, outPath, totalTime)));
    }

    public static void openCompress(Activity activity, ArrayList<String> inPaths, String outPath, long totalTime, int requestCode) {
        activity.startActivityForResult((getTrimIntent(activity, inPaths, outPath, totalTime)), requestCode);
    }

    /**
     * Builds the launch Intent; these extra keys must match the ones the screen reads back, and
     * totalTime is stored as a long.
     */
    public static Intent getTrimIntent(Context context, ArrayList<String> inPaths, String outPath, long totalTime) {
        Intent intent = new Intent(context, CompressActivity.class);
        intent.putStringArrayListExtra("origin_path_list", inPaths);
        intent.putExtra("result_path", outPath);
        intent.putExtra("origin_total_time", totalTime);
        return intent;
    }

    public static Intent getTrimIntent(Context context, String inPath, String outPath, long totalTime) {
        Intent intent = new Intent(context, CompressActivity.class);
        // Wrapping the path keeps one extra shape for both the single-input and multi-input cases.
        ArrayList<String> list = new ArrayList<>();
        list.add(inPath);
        intent.putStringArrayListExtra("origin_path_list", list);
        intent.putExtra("result_path", outPath);
        intent.putExtra("origin_total_time", totalTime);
        return intent;
    }

    @Override
    protected void initView() {
        // The parent's views are bound first; the added rows then register this activity as their
        // click listener.
        super.initView();
        mResolutionLayout = findViewById(R.id.target_resolution_value_click);
        mResolutionLayout.setOnClickListener(this);
        mResolutionText = findViewById(R.id.target_resolution_value);
        mQualityLayout = findViewById(R.id.target_quality_value_click);
        mQualityLayout.setOnClickListener(this);
        mQualityText = findViewById(R.id.target_quality_value);
        mOriginalResolution = findViewById(R.id.resolution_value);
        mOriginalSize = findViewById(R.id.size_value);
        mTargetSize = findViewById(R.id.target_size_value);
    }

    @Override
    public void setContentViewEx() {
        setContentView(R.layout.vt_activity_compress_layout);
    }

}
