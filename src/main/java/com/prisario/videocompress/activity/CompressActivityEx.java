/*
 * Compresses one gallery video: it picks a target resolution tier and quality level, shows an
 * estimated output size, re-encodes with ffmpeg and then opens a success screen for the result.
 * openCompress builds the intent with the source entity. initView fills the tier, label and
 * quality lists and builds both dialogs. initData derives the source short side, default tiers,
 * size and bitrate, and initUI writes the defaults into the labels. The current choice lives only
 * in the resolution and quality label texts, which getResolutionIndex and getQualityScale map back
 * to list positions; doOperation scales the frame and bitrate from that choice, and
 * showResultActivity scans the finished file into MediaStore before passing its entity on.
 */
package com.prisario.videocompress.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ffmpegtrimlib.view.CompressActivity;
import com.prisario.ffmpegtrimlib.view.VTCustomSeekbar;
import com.prisario.ffmpegtrimlib.view.VideoTrimView;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.videocompress.dialog.QualityDialog;
import com.prisario.videocompress.dialog.ResolutionDialog;
import com.lb.library.CollectionUtil;
import com.lb.library.IoUtil;
import com.lb.library.LogUtil;
import com.lb.library.MainHandler;

import compress.VideoSizeCalculator;
import gallery.database.SourceSyncManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * 压缩
 */
public class CompressActivityEx extends CompressActivity {


    /**
     * Resolution tiers as short-side pixel values, from largest to smallest; index i matches the
     * label at the same index in mResolutionStringList.
     */
    protected List<Integer> mResolutionIntegerList = new ArrayList<>();
    protected List<String> mResolutionStringList = new ArrayList<>();
    /**
     * Quality labels in order high, medium, low; getQualityScale maps their positions to bitrate
     * factors.
     */
    protected List<String> mQualityList = new ArrayList<>();
    protected ResolutionDialog mResolutionDialog;
    protected QualityDialog mQualityDialog;
    /**
     * Source size in bytes, taken from the entity or, when that reports zero or throws, from the
     * file on disk.
     */
    protected long mVideoSize = 0L;
    protected ImageEntity mMediaEntity;

    /**
     * Source bitrate derived in initData from mVideoSize and the entity duration; the size
     * estimates scale it by the chosen quality.
     */
    protected long mVideoBitRate = 0L;
    /**
     * Shorter side of the source frame in pixels, compared against the tiers and used as the
     * divisor of the output scale.
     */
    protected long mVideoMinSize = 0L;
    /**
     * Position in the tier list of the source's own tier, shown as the original resolution label.
     */
    protected int mOriginalResolutionIndex = 0;
    protected int mOutputDefaultResolutionIndex = 0;

    /**
     * Wraps the single source path in a list under "origin_path_list" and puts the output path
     * under "result_path".
     */
    public static Intent getTrimIntent(Context context, String videoPath, String resultPath, long time) {
        Intent intent = new Intent(context, CompressActivityEx.class);
        List<String> list = new ArrayList<>();
        list.add(videoPath);
        intent.putStringArrayListExtra("origin_path_list", (ArrayList<String>) list);
        intent.putExtra("result_path", resultPath);
        return intent;
    }

    public static void openCompress(Context context, ImageEntity entity) {
        String originPath = entity.getPath();
        // Output goes to DCIM/Camera/Compress in public external storage, with a generated name
        // and an .mp4 suffix.
        String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera/Compress/" + VideoSizeCalculator.generateFileName() + ".mp4";
        Intent intent = getTrimIntent(context, originPath, destPath, entity.getDuration());
        // The entity travels with the intent; initData reads it back and finishes the activity
        // when it is absent.
        intent.putExtra("MediaEntity", entity);
        context.startActivity(intent);
    }

    /**
     * 计算视频大小
     */
    @SuppressLint("SetTextI18n")
    public void calculateVideoSize() {
        // The resolution dialog gets the bitrate already scaled by the chosen quality, and the
        // quality dialog gets the unscaled bitrate with the chosen tier, so each has the inputs
        // that stay fixed while its own option varies; the label then shows the estimate for the
        // current pair.
        mResolutionDialog.calculateSingleSize((long) (mVideoBitRate * getQualityScale()), mVideoMinSize, mMediaEntity.getDuration());
        mQualityDialog.calculateSingleSize(mVideoBitRate, mVideoMinSize, mResolutionIntegerList.get(getResolutionIndex()), mMediaEntity.getDuration());
        long size = VideoSizeCalculator.estimateSize((long) (mVideoBitRate * getQualityScale()), mVideoMinSize, mResolutionIntegerList.get(getResolutionIndex()), mMediaEntity.getDuration());
        mTargetSize.setText("≈" + Formatter.formatFileSize(this, size));
    }

    @Override
    public void doOperation() {
        showMergePopWindow();
        // Bytes times 8 give bits, divided by the duration before the quality factor applies:
        // 10,000,000 bytes over a duration of 20,000 gives 4000, and high quality makes it 3200.
        long videoBitRate = (long) (mVideoSize * 8 / mMediaEntity.getDuration() * getQualityScale());
        int outputMinSize = mResolutionIntegerList.get(getResolutionIndex());
        // Ratio of the chosen tier to the source short side; a 1080 short side with the 720 tier
        // gives about 0.667, so 1920x1080 becomes 1280x720.
        float scale = (float) outputMinSize / (float) mVideoMinSize;
        int outWith = (int) (mMediaEntity.getWidth() * scale);
        // An odd result drops one pixel so both sides stay even; 1366x768 to the 480 tier gives
        // 853.75, truncated to 853, then 852, and 480 for the height.
        outWith = outWith % 2 == 1 ? outWith - 1 : outWith;
        int outHeight = (int) (mMediaEntity.getHeight() * scale);
        outHeight = outHeight % 2 == 1 ? outHeight - 1 : outHeight;

        LogUtil.log("JohnDoeLog", "压缩视频 bps = " + videoBitRate + " scale = " + scale);
        // ffmpeg does not create folders, and DCIM/Camera/Compress may not exist yet.
        FfmpegUtil.checkOrCreateParentFolder(mResultPath);
        FfmpegServiceWrapper.get().checkService();
        // The service is checked before the task is queued; the total time goes along with the
        // callback, whose three methods forward error, finish and progress to the base class
        // handlers.
        FfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(VideoEditManager.videoBitResolution(mOriginalPathList.get(0), mResultPath, videoBitRate, new int[]{outWith, outHeight}, false, null), FfmpegTaskType.COMMON_TASK), (int) mTotalTime, new FfmpegServiceWrapper.CutCallback() {
            @Override
            public void error() {
                setOperationError();
                // In debug builds, logs the stack of this callback to show where the failure was
                // reported.
                if (LogUtil.DEBUG) Log.d("JohnDoeLog", Log.getStackTraceString(new Throwable()));
            }

            @Override
            public void finish() {
                setOperationFinish();
            }

            @Override
            public void progress(int percent) {
                setOperationProgress(percent);
            }
        });
    }

    /**
     * Matches the shown quality label against mQualityList: the first entry gives 0.8, the second
     * 0.5, and any other text, the third included, gives 0.3.
     */
    public float getQualityScale() {
        String str = mQualityText.getText().toString();
        if (str.equals(mQualityList.get(0))) {
            return 0.8f;
        } else if (str.equals(mQualityList.get(1))) {
            return 0.5f;
        } else {
            return 0.3f;
        }
    }

    /**
     * Linear search for the shown label in mResolutionStringList; text not in the list falls back
     * to index 0, the largest tier. Dialog radio texts and initUI labels both come from these
     * lists, so the match depends on them keeping the same order as the tier values.
     */
    public int getResolutionIndex() {
        for (int i = 0; i < CollectionUtil.size(mResolutionStringList); i++) {
            if (mResolutionText.getText().toString().equals(mResolutionStringList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void initData() {
        // Reads mResolutionIntegerList and mResolutionDialog below, so initView must have filled
        // and built them before this runs.
        super.initData();
        // Reads the entity put by openCompress; without it nothing below can run, so the activity
        // closes at once.
        mMediaEntity = getIntent().getParcelableExtra("MediaEntity");
        if (mMediaEntity == null) {
            finish();
            return;
        }

        // The entity duration becomes the total time used by the trim view, seekbar, frame count
        // and ffmpeg task.
        mTotalTime = mMediaEntity.getDuration();

        // mResolutionIntegerList runs from largest to smallest, so the first entry not above the
        // short side is the source's own tier. An exact match moves the default output one tier
        // lower, but never past the last entry. A 1080 short side gives 1080 as the original and
        // 720 as the default. A 1000 short side gives 720 for both. A short side below every entry
        // leaves both indexes at the last, smallest entry.
        mVideoMinSize = Math.min(mMediaEntity.getWidth(), mMediaEntity.getHeight());
        mOriginalResolutionIndex = CollectionUtil.size(mResolutionIntegerList) - 1;
        mOutputDefaultResolutionIndex = mOriginalResolutionIndex;
        for (int i = 0; i < CollectionUtil.size(mResolutionIntegerList); i++) {
            if (mVideoMinSize >= (long) mResolutionIntegerList.get(i)) {
                mOriginalResolutionIndex = i;
                if (mVideoMinSize == (long) mResolutionIntegerList.get(i)) {
                    mOutputDefaultResolutionIndex = Math.min(i + 1, CollectionUtil.size(mResolutionIntegerList) - 1);
                } else {
                    mOutputDefaultResolutionIndex = i;
                }
                break;
            }
        }

        // A failing or zero getSize falls back to the length of the first origin file.
        try {
            mVideoSize = mMediaEntity.getSize();
        } catch (Exception t) {
            mVideoSize = 0;
        }
        if (mVideoSize == 0) {
            mVideoSize = new File(mOriginalPathList.get(0)).length();
        }
        // The size in bits is multiplied by 1000 and passed with the duration to derive the source
        // bitrate.
        mVideoBitRate = (long) VideoSizeCalculator.calculateBitRate(mVideoSize * 8000, mMediaEntity.getDuration());
        // The dialog preselects the default output tier found above.
        mResolutionDialog.setDefaultIndex(mOutputDefaultResolutionIndex);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initUI() {
        super.initUI();
        toolbar.setTitle(R.string.compress_video);
        mOriginalResolution.setText(mResolutionIntegerList.get(mOriginalResolutionIndex) + "p");
        mResolutionText.setText(mResolutionIntegerList.get(mOutputDefaultResolutionIndex) + "p");
        mQualityText.setText(mQualityList.get(0));
        mOriginalSize.setText(Formatter.formatFileSize(this, mVideoSize));
        // Runs after the labels are set, because the estimate reads the resolution and quality
        // texts.
        calculateVideoSize();
    }

    @Override
    protected void initView() {
        // Tiers and labels are added from largest to smallest in matching positions, which the
        // search in initData and getResolutionIndex both rely on.
        mResolutionIntegerList.add(getResources().getInteger(R.integer._2160p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._1440p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._1080p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._720p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._640p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._540p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._480p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._360p));
        mResolutionIntegerList.add(getResources().getInteger(R.integer._240p));

        mResolutionStringList.add(getResources().getString(R.string._2160p));
        mResolutionStringList.add(getResources().getString(R.string._1440p));
        mResolutionStringList.add(getResources().getString(R.string._1080p));
        mResolutionStringList.add(getResources().getString(R.string._720p));
        mResolutionStringList.add(getResources().getString(R.string._640p));
        mResolutionStringList.add(getResources().getString(R.string._540p));
        mResolutionStringList.add(getResources().getString(R.string._480p));
        mResolutionStringList.add(getResources().getString(R.string._360p));
        mResolutionStringList.add(getResources().getString(R.string._240p));

        mQualityList.add(getResources().getString(R.string.high_quality));
        mQualityList.add(getResources().getString(R.string.medium_quality));
        mQualityList.add(getResources().getString(R.string.low_quality));

        // The lists are filled before super.initView, and the dialogs built after it receive the
        // filled lists.
        super.initView();

        mResolutionDialog = new ResolutionDialog(this, mResolutionIntegerList, mResolutionStringList);
        mResolutionDialog.setOnClickListener(new ResolutionDialog.ResolutionClickListener() {
            @Override
            public void onClick(View view) {
                // Only a radio button click changes the label and recomputes estimates; any click
                // closes the dialog.
                if (view instanceof RadioButton) {
                    mResolutionText.setText(((RadioButton) view).getText());
                    calculateVideoSize();
                }
                mResolutionDialog.dismiss();
            }
        });

        mQualityDialog = new QualityDialog(this, mQualityList);
        mQualityDialog.setOnClickListener(new QualityDialog.QualityClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof RadioButton) {
                    mQualityText.setText(((RadioButton) view).getText());
                    calculateVideoSize();
                }
                mQualityDialog.dismiss();
            }
        });

        // On API 35 and above the window is laid out edge to edge, so the bottom bar takes the
        // navigation bar height and the toolbar is padded by the status bar height; insets are
        // returned unconsumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(mContent, new OnApplyWindowInsetsListener() {

                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    Insets systemBars2 = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    View mBottomBar = findViewById(R.id.bottom_bar);
                    ViewGroup.LayoutParams layoutParams = mBottomBar.getLayoutParams();
                    layoutParams.height = systemBars.bottom;
                    mBottomBar.setLayoutParams(layoutParams);
                    findViewById(com.prisario.ffmpegtrimlib.R.id.rl_toolbar_layout).setPadding(0, systemBars2.top, 0, 0);
                    return insets;
                }
            });
        }

    }

    @Override
    public void loadVideoTrimFrame() {
        // Trim view and seekbar both span the whole video, from 0 to the total time.
        if (mVideoTrimView != null) {
            mVideoTrimView.setTime(0, mTotalTime);
        }
        if (mCustomSeekbar != null) {
            mCustomSeekbar.setTime(mTotalTime);
        }
        final int extractFrameNumber = 15;
        // Frames are extracted on a background executor; isDestroy is checked before each source
        // and each frame so work stops once the activity is destroyed.
        ExecutorFactory.netImage().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < CollectionUtil.size(mOriginalPathList); i++) {
                    if (isDestroy) {
                        return;
                    }
                    // The worker keeps its own retriever, so onDestroy never releases it in use.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        // A path the retriever cannot open is released and skipped, with no
                        // duration added for it.
                        mediaMetadataRetriever.setDataSource(mOriginalPathList.get(i));
                    } catch (IllegalArgumentException e) {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (IOException ignored) {
                        }
                        continue;
                    }

                    // 读取视频时长
                    long frameTime = 0;
                    try {
                        // A missing or unparsable duration leaves frameTime at 0.
                        frameTime = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (NumberFormatException e) {
                    }

                    mDurationList.add(frameTime);

                    // Up to 15 frames, and no more than one per whole second of total time: 8000
                    // gives 8, 60000 gives 15.
                    int extractFrameNumberTemp = (int) Math.min(extractFrameNumber, mTotalTime / 1000);

                    for (float scaleValue : getFrameList(extractFrameNumberTemp, frameTime)) {
                        if (isDestroy) {
                            break;
                        }
                        // getFrameAtTime takes microseconds, so each value from getFrameList is
                        // treated as seconds.
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime((long) (scaleValue * 1000000));
                        // Each frame is scaled to fit 150x200 before it reaches the trim view.
                        bitmap = FfmpegUtil.aspectScaleBitmap(bitmap, 150, 200);
                        if (bitmap != null && mVideoTrimView != null) {
                            mVideoTrimView.upDateData(bitmap);
                            // The bitmap is added on the worker, but invalidate is posted to the
                            // main thread, where view drawing must happen.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoTrimView.invalidate();
                                }
                            });
                        }
                    }
                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException e) {
                        // A release failure is rethrown unchecked and ends the loop on this
                        // worker.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The resolution and quality rows open their dialogs; every other click goes to the base
        // class.
        if (v == mResolutionLayout) {
            mResolutionDialog.show();
            return;
        }
        if (v == mQualityLayout) {
            mQualityDialog.show();
            return;
        }
        super.onClick(v);
    }

    /**
     * Looks up the MediaStore row whose DATA column equals path, with a null projection so all
     * columns come back; if several rows match, the last wins. On no match or any exception it
     * returns a new empty ImageEntity, and the cursor is closed in every case.
     */
    public ImageEntity queryVideoByPath(final Context context, final String path) {
        ImageEntity item = new ImageEntity();
        Uri uri = MediaStore.Files.getContentUri("external");
        final String[] projection = null;
        final String where = MediaStore.MediaColumns.DATA + " = ?";
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(uri, projection, where, new String[]{path}, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    item = SourceSyncManager.entityFromCursor(cur, true);
                }

            }
        } catch (final Exception e) {
        } finally {
            IoUtil.closeQuietly(cur, null);
        }
        return item;
    }


    @Override
    public void showResultActivity() {
        // The output is scanned so MediaStore indexes it first; when the scan completes, the row
        // for the scanned path is queried and handed to the success screen.
        MediaScannerConnection.MediaScannerConnectionClient mediaScanListener = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {

            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                ImageEntity item = queryVideoByPath(CompressActivityEx.this, path);
                ExportSuccessActivityEx.openEx(CompressActivityEx.this, item);
            }
        };
        MediaScannerConnection.scanFile(CompressActivityEx.this, new String[]{mResultPath}, null, mediaScanListener);
    }


}
