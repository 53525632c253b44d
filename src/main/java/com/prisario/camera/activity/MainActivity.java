/*
 * Builds the home screen: a banner whose colours and image come from BannerHelper, a collapsing
 * app bar with beauty, sticker and makeup shortcuts shown twice, a gallery button showing the
 * newest photo, and a tabbed template pager filled once PhotoEditorSetup delivers its groups.
 * Every click goes through one onClick, which opens the camera in a numbered mode, the settings
 * screen, or, mostly behind AdManager.showFeaturesAd, an editor or picker. The gallery thumbnail
 * uses the TASK_GALLERY_THUMB key: loadDataInBackgroundThread returns the newest image path,
 * onDataLoaded draws it, and three event handlers request it again. A settings result can rebuild
 * the content view under a new locale.
 */
package com.prisario.camera.activity;

import app.camera.AdManager;
import app.camera.BannerHelper;
import app.camera.CameraPrefs;
import app.camera.ImageLoadUtils;

import analytics.AnalyticsManager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.config.peditor.PhotoEditorSetup;
import com.prisario.camera.config.peditor.PhotoSelectImp;
import com.prisario.camera.config.peditor.TemplateGroup;
import com.prisario.camera.model.setting.SettingChangedValues;
import com.prisario.camera.view.CollapsingLayout;
import com.prisario.camera.view.HomeImageButton;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ReflectUtil;

import db.Subscribe;

import app.permission.request.DialogPermissionRequester;

import event.GalleryChangedEvent;
import event.ImageChangeEvent;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;

import java.util.List;
import java.util.Locale;

import language.LanguageHelper;

import permission.PermissionHelper;

import photography.sweet.selfie.camera.R;

import sticker.StickerHelper;

import text.TemplateTextResolver;

import theme.ThemeChangedEvent;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key matched with equals by loadDataInBackgroundThread and onDataLoaded; the first passes
     * other tasks to the base class and the second ignores them.
     */
    private static final String TASK_GALLERY_THUMB = "TASK_GALLERY_THUMB";

    private ImageView mGalleryBtn;
    private AppBarLayout appBarLayout;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    /**
     * Request code for the settings screen; onActivityResult reads SETTING_CHANGED_VALUES under
     * this code whatever the result code is.
     */
    public static final int REQUEST_SETTING = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The theme is applied before the base class sets the content view, so views inflated from
        // the layout pick it up.
        ActivityThemeUtil.apply(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View parent, Bundle savedInstanceState) {
        // The privacy dialog and update check run only on a fresh start with no saved state, and
        // only while the enter-camera flag in CameraPrefs is false, so recreations skip them.
        if (!CameraPrefs.getInstance().isEnterCameraKey() && savedInstanceState == null) {
            AdManager.showPrivacyDialog(this);
            UpdateManager.getInstance().checkUpdateInMainActivity(this, savedInstanceState);
        }

        changeNavigationBarColor(Color.WHITE, true);

        ImageView bannerImageView = findViewById(R.id.main_banner);
        ImageView bannerBgView = findViewById(R.id.banner_round_bg_view);
        View bannerBgLayout = findViewById(R.id.banner_bg_layout);
        BannerHelper bannerHelper = new BannerHelper();
        // From the uses below, next holds the banner background colour at 0, the gradient start
        // and end colours at 1 and 2, and the banner image resource at 3.
        int[] next = bannerHelper.nextOrder();
        // One drawable instance backs all seven shortcut buttons, so the corner radius set on it
        // below applies to every one of them.
        final GradientDrawable shareBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{next[1], next[2]});
        bannerBgLayout.setBackgroundColor(next[0]);
        bannerBgView.setBackgroundColor(next[0]);
        bannerImageView.setImageResource(next[3]);
        ConstraintLayout.LayoutParams bannerLayoutParams = (ConstraintLayout.LayoutParams) bannerImageView.getLayoutParams();
        // Portrait banners take 15:36 and all others 2:3; the leading w makes ConstraintLayout
        // compute the width from the height.
        bannerLayoutParams.dimensionRatio = bannerHelper.isPortrait() ? "w,15:36" : "w,2:3";
        bannerImageView.setLayoutParams(bannerLayoutParams);
        shareBtnDrawable.setCornerRadius(DensityUtil.dp2px(this, 8));
        appBarLayout = findViewById(R.id.app_bar);
        CollapsingLayout collapsingLayout = findViewById(R.id.collapsing_layout);
        appBarLayout.addOnOffsetChangedListener(collapsingLayout);
        collapsingLayout.setPadding(0, 0, 0, 0);

        ViewGroup toolbarBtnLayout = findViewById(R.id.toolbar_btn_layout);
        int size = toolbarBtnLayout.getChildCount();
        // Each button takes a third of the width left after 48dp, with a 52:39 aspect ratio
        float btnWidth = (App.screenWidth - DensityUtil.dp2px(this, 48)) / 3F;
        // Worked example: a 1080px-wide screen at density 3 leaves 1080 - 144 = 936px, so btnWidth
        // is 312 and btnHeight is 312 * 39 / 52 = 234. Only heights are set; widths stay as the
        // layout gives them.
        int btnHeight = (int) (btnWidth * 39F / 52F);
        for (int i = 0; i < size; i++) {
            View btn = toolbarBtnLayout.getChildAt(i);
            android.view.ViewGroup.LayoutParams params = btn.getLayoutParams();
            params.height = btnHeight;
            btn.setLayoutParams(params);
        }

        View mainSettingBtn = findViewById(R.id.main_setting_btn);
        // The settings button stays invisible until the posted task below has placed it under the
        // status bar, so it never shows at its old position.
        mainSettingBtn.setAlpha(0);
        // Posting defers the inset lookup until after the view is attached; if root insets are
        // still null, no padding or margin is added but the button is made visible anyway.
        toolbarBtnLayout.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    int topInset = rootWindowInsets.getSystemWindowInsetTop();
                    toolbarBtnLayout.setPadding(0, topInset, 0, 0);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainSettingBtn.getLayoutParams();
                    layoutParams.topMargin = topInset;
                    mainSettingBtn.setLayoutParams(layoutParams);
                }
                mainSettingBtn.setAlpha(1);
            }
        });

        mainSettingBtn.setOnClickListener(this);

        View expandBtn = findViewById(R.id.expand_btn);
        // Clipping to this outline rounds the expand button's background and content to 8dp
        // corners, recomputed from the view's current size.
        expandBtn.setClipToOutline(true);
        expandBtn.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dp2px(MainActivity.this, 8));
            }
        });
        expandBtn.setOnClickListener(this);
        android.view.ViewGroup.LayoutParams params = expandBtn.getLayoutParams();
        // The expand button gets the same computed height as the toolbar shortcuts.
        params.height = btnHeight;
        expandBtn.setLayoutParams(params);

        findViewById(R.id.main_camera_btn).setOnClickListener(this);

        // Beauty, sticker and makeup each exist twice, once in the main area and once in the
        // collapsed toolbar; onClick treats both copies of a pair alike.
        HomeImageButton mainBeautyBtn = findViewById(R.id.main_beauty_btn);
        HomeImageButton mainStickerBtn = findViewById(R.id.main_sticker_btn);
        HomeImageButton mainMakeupBtn = findViewById(R.id.main_makeup_btn);

        HomeImageButton toolbarBeautyBtn = findViewById(R.id.toolbar_beauty_btn);
        HomeImageButton toolbarStickerBtn = findViewById(R.id.toolbar_sticker_btn);
        HomeImageButton toolbarMakeupBtn = findViewById(R.id.toolbar_makeup_btn);

        mainBeautyBtn.setOnClickListener(this);
        mainStickerBtn.setOnClickListener(this);
        mainMakeupBtn.setOnClickListener(this);

        toolbarBeautyBtn.setOnClickListener(this);
        toolbarStickerBtn.setOnClickListener(this);
        toolbarMakeupBtn.setOnClickListener(this);

        mainBeautyBtn.setBackground(shareBtnDrawable);
        mainStickerBtn.setBackground(shareBtnDrawable);
        mainMakeupBtn.setBackground(shareBtnDrawable);

        toolbarBeautyBtn.setBackground(shareBtnDrawable);
        toolbarStickerBtn.setBackground(shareBtnDrawable);
        toolbarMakeupBtn.setBackground(shareBtnDrawable);

        expandBtn.setBackground(shareBtnDrawable);

        findViewById(R.id.main_edit_btn).setOnClickListener(this);
        findViewById(R.id.main_compress_btn).setOnClickListener(this);
        findViewById(R.id.main_freestyle_btn).setOnClickListener(this);
        findViewById(R.id.main_grid_btn).setOnClickListener(this);
        findViewById(R.id.main_multi_fit_btn).setOnClickListener(this);
        findViewById(R.id.main_pic_sew_btn).setOnClickListener(this);
        findViewById(R.id.main_store_btn).setOnClickListener(this);
        findViewById(R.id.main_video_edit_btn).setOnClickListener(this);

        mGalleryBtn = findViewById(R.id.gallery_btn);
        mGalleryBtn.setOnClickListener(this);
        // The first thumbnail load starts here; the three @Subscribe handlers below repeat it on
        // gallery, theme and image events.
        loadData(TASK_GALLERY_THUMB);
        ((NestedScrollView) findViewById(R.id.nestedScrollView)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                // The pager fills the scroll view's height minus 72dp; for example a 1800px-tall
                // scroll view at density 3 gives 1800 - 216 = 1584px. viewPager is assigned
                // further down in bindView and is read only when a layout pass fires this
                // listener.
                int itemHeight = (bottom - top) - DensityUtil.dp2px(MainActivity.this, 72);
                // Writing layout params requests another layout, so they are set only when the
                // height really changes; otherwise each pass would trigger the next.
                if (layoutParams.height != itemHeight) {
                    layoutParams.height = itemHeight;
                    viewPager.setLayoutParams(layoutParams);
                }
            }
        });
        // Both views must be assigned before loadTemplate, whose callback checks viewPager for
        // null and uses tabLayout.
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        loadTemplate();
        // On API 35 and above the content view is padded at the bottom by the system-bar inset. If
        // the decor view has no root insets yet, a listener applies the same padding when insets
        // arrive and passes them on unchanged.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets == null) {
                ViewCompat.setOnApplyWindowInsetsListener(mContentView, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        int systemHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                        mContentView.setPadding(0, 0, 0, systemHeight);
                        return insets;
                    }
                });
            } else {
                WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets);
                int systemHeight = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                mContentView.setPadding(0, 0, 0, systemHeight);
            }
        }
    }

    /**
     * Fills the template pager from PhotoEditorSetup.loadTemplates. The callback acts only on a
     * result with sequence 1 and only while viewPager is set; other results are ignored. Its value
     * is used as a list of TemplateGroup shared by the adapter and the tab labels, so tab
     * positions match page positions.
     */
    private void loadTemplate() {
        PhotoEditorSetup.loadTemplates(result -> {
            if (result.getSequence() == 1 && viewPager != null) {
                final List list = (List) result.getValue();
                viewPager.setAdapter(new BannerPagerAdapter(this, this, list));
                // The mediator builds one tab per adapter page, each with a tab_text_selector view
                // whose text is resolved from that group's type.
                new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_text_selector, tab.view, false);
                    ((TextView) view.findViewById(R.id.tv_type)).setText(TemplateTextResolver.resolve(this, ((TemplateGroup) list.get(position)).getType()));
                    tab.setCustomView(view);
                }).attach();
                // ViewPager2 keeps its internal RecyclerView as its first child; turning off its
                // nested scrolling stops the pages from passing scroll events to the enclosing
                // scrolling parent. If no child exists yet, the step is skipped.
                if(viewPager.getChildCount() > 0){
                    viewPager.getChildAt(0).setNestedScrollingEnabled(false);
                }
            }
        });
    }

    @Override
    protected Object loadDataInBackgroundThread(Object dataTask) {
        if (TASK_GALLERY_THUMB.equals(dataTask)) {
            if (PermissionHelper.hasPermissions(this, BaseActivity.STORAGE_PERMISSIONS)
                    || hasSelectedPermission()) {
                return MediaDatabase.getInstance().getLatestImagePath();
            }
        }
        return super.loadDataInBackgroundThread(dataTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK opens the group editor for the group named in
        // key_use_group, choosing up to 18 photos; missing data or a missing extra does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String srcPath = data.getStringExtra("key_use_group");
                if (srcPath != null) {
                    EditorLauncher.openGroupEditor(this, 0, new PhotoSelectParams()
                            .setSelectMode(1).setGroupName(srcPath)
                            .setType(-1).setMaxCount(18));
                }
            }
        } else if (requestCode == REQUEST_SETTING) {
            if (data != null) {
                SettingChangedValues changedValues = data.getParcelableExtra("SETTING_CHANGED_VALUES");
                // The settings branch reacts only when the returned SettingChangedValues exists
                // and has resolutionChanged set.
                if (changedValues != null && changedValues.resolutionChanged) {
                    Locale locale;
                    if (CameraPrefs.getInstance().isUseEnglish()) {
                        locale = Locale.getDefault();
                    } else {
                        locale = new Locale("en", "");
                    }
                    // The chosen locale is written into the resource configuration, also as a
                    // one-entry LocaleList on API 24 and up; then the language helper runs and the
                    // content view is prepared again with an empty Bundle.
                    Configuration config = getResources().getConfiguration();
                    config.setLocale(locale);
                    if (Build.VERSION.SDK_INT >= 24) {
                        config.setLocales(new LocaleList(locale));
                    }
                    onConfigurationChanged(config);
                    LanguageHelper.applyLanguage(this, null);
                    prepareContentView(new Bundle());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handler is not called; the activity ends only when AdManager runs the
        // supplied callback.
        AdManager.showExitAd(this, () -> AndroidUtil.end(MainActivity.this));

    }

    @Override
    public void onClick(View v) {
        // The camera opens in mode 0 from the main camera button, 10 for beauty, 3 for sticker and
        // 12 for makeup, whichever copy of a shortcut was tapped.
        int i = v.getId();
        if (i == R.id.main_camera_btn) {
            AdManager.setAdEnabled(true);
            ActivityFuCamera.open(this, 0);
        } else if (i == R.id.main_setting_btn) {
            // The two-argument call passes through the three-argument override below, so its ad
            // check runs for the settings screen too.
            startActivityForResult(new Intent(MainActivity.this, FUSettingsActivity.class), REQUEST_SETTING);
        } else if (i == R.id.expand_btn) {
            appBarLayout.setExpanded(true, true);
        } else if (i == R.id.main_beauty_btn || i == R.id.toolbar_beauty_btn) {
            ActivityFuCamera.open(this, 10);
        } else if (i == R.id.main_sticker_btn || i == R.id.toolbar_sticker_btn) {
            ActivityFuCamera.open(this, 3);
        } else if (i == R.id.main_makeup_btn || i == R.id.toolbar_makeup_btn) {
            ActivityFuCamera.open(this, 12);
        } else if (i == R.id.gallery_btn) {
            // Without storage permission or a selected grant, the tap only asks for gallery
            // permissions and starts a media sync if they are granted; it returns without opening
            // the gallery, so a second tap is needed.
            if (!PermissionHelper.hasPermissions(this, BaseActivity.STORAGE_PERMISSIONS)
                    && !hasSelectedPermission()) {
                PermissionHelper.with(this).setPermissions(BaseActivity.GALLERY_PERMISSIONS).setRequester(new DialogPermissionRequester(2)).request((permissions, results) -> {
                    if (PermissionHelper.hasPermissions(MainActivity.this, BaseActivity.GALLERY_PERMISSIONS)
                            || hasSelectedPermission()) {
                        SourceSyncManager.getInstance().startSync();
                    }
                });
                return;
            }
            // Each launch wrapped in showFeaturesAd enables ads inside the callback, right before
            // starting the next screen.
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    AndroidUtil.start(MainActivity.this, com.prisario.gallery.activity.MainActivity.class);
                }
            });

        } else if (i == R.id.main_edit_btn) {
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    // Single-photo editing: type 10 with at most one image.
                    PhotoSelectActivity.openActivity(MainActivity.this,
                            1,
                            new PhotoSelectImp(),
                            new PhotoSelectParams()
                                    .setType(10)
                                    .setMaxCount(1));
                }
            });

        } else if (i == R.id.main_compress_btn) {
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    VideoEditSelectActivity.open(MainActivity.this, VideoEditSelectActivity.COMPRESS_TYPE);
                }
            });
        } else if (i == R.id.main_freestyle_btn) {
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    // Freestyle, multi-fit and pic-sew allow up to 9 photos with types 2, 4 and 3;
                    // grid uses type 1 with up to 18.
                    EditorLauncher.openEditor(MainActivity.this, 1, new PhotoSelectImp(),
                            new PhotoSelectParams()
                                    .setType(2)
                                    .setMaxCount(9));
                }
            });
        } else if (i == R.id.main_grid_btn) {
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    EditorLauncher.openEditor(MainActivity.this, 1, new PhotoSelectImp(),
                            new PhotoSelectParams()
                                    .setType(1)
                                    .setMaxCount(18));
                }
            });
        } else if (i == R.id.main_multi_fit_btn) {
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    EditorLauncher.openEditor(MainActivity.this, 1, new PhotoSelectImp(),
                            new PhotoSelectParams()
                                    .setType(4)
                                    .setMaxCount(9));
                }
            });
        } else if (i == R.id.main_pic_sew_btn) {
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    EditorLauncher.openEditor(MainActivity.this, 1, new PhotoSelectImp(),
                            new PhotoSelectParams()
                                    .setType(3)
                                    .setMaxCount(9));
                }
            });

        } else if (i == R.id.main_store_btn) {
            // The store opens directly, with no features ad and no ad enabling in this branch.
            ShopActivity.openActivity(MainActivity.this, -1, 0, true, 1);
        } else if (i == R.id.main_video_edit_btn) {
            AdManager.showFeaturesAd(this, 1, new Runnable() {
                @Override
                public void run() {
                    AdManager.setAdEnabled(true);
                    VideoSelectActivity.open(MainActivity.this, 1);
                }
            });
        }
    }

    /**
     * Gallery, theme and image events all just repeat the thumbnail load.
     */
    @Subscribe
    public void onDataChanged(GalleryChangedEvent event) {
        loadData(TASK_GALLERY_THUMB);
    }

    @Subscribe
    public void onDataChanged(ThemeChangedEvent event) {
        loadData(TASK_GALLERY_THUMB);
    }

    @Subscribe
    public void onDataChanged(ImageChangeEvent event) {
        loadData(TASK_GALLERY_THUMB);
    }

    @Override
    protected void onDataLoaded(Object dataTask, Object data) {
        // The background result is cast to String and loaded into the gallery button; results for
        // other tasks are ignored.
        if (TASK_GALLERY_THUMB.equals(dataTask)) {
            final String path = (String) data;
            ImageLoadUtils.loadImage(mGalleryBtn, path);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Any start whose intent names an explicit component that is a BaseActivity subclass
        // enables ads after launching; intents with no component are left alone.
        super.startActivityForResult(intent, requestCode, options);
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            if (ReflectUtil.isSubclassOf(componentName.getClassName(), BaseActivity.class)) {
                AdManager.setAdEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending sticker loads for this activity are cancelled and the home templates are
        // reloaded before the base teardown; analytics are released only after super.onDestroy
        // returns.
        StickerHelper.cancelLoad(this);
        PhotoEditorSetup.loadHomeTemplate();
        super.onDestroy();
        AnalyticsManager.release();
    }
}
