package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.camera.config.peditor.TemplateGroup;
import com.prisario.camera.config.peditor.TemplateListParser;
import com.prisario.camera.view.fragment.TemplatePagerFragment;

import java.util.List;

import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigRequest;
import onlineconfig.ConfigCache;
import photography.sweet.selfie.camera.R;
import template.TemplateHandler;
import text.TemplateTextResolver;

/**
 * The material store: the poster templates by type, each one downloadable and opening the poster
 * editor. It opens on the tab of the given index.
 */
public class ShopActivity extends BaseActivity {

    private static final String KEY_TAB = "key_tab";
    private static final String KEY = "shop_template";

    /**
     * type and fromHome select among material types and callers; the store has one type, the
     * templates.
     */
    public static void openActivity(Activity activity, int requestCode, int tab, boolean fromHome, int type) {
        activity.startActivityForResult(new Intent(activity, ShopActivity.class).putExtra(KEY_TAB, tab), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        findViewById(R.id.shop_back).setOnClickListener(v -> finish());
        TabLayout tabLayout = findViewById(R.id.shop_tabs);
        ViewPager2 viewPager = findViewById(R.id.shop_pager);
        ConfigManager.getInstance().register(new ConfigRequest.Builder().setKey(KEY)
                .setLoader(new TemplateListParser()).setVersionParser(new TemplateHandler())
                .setCache(new ConfigCache(325)).setListener(result -> {
                    if (result.getSequence() != 1) {
                        return;
                    }
                    List list = (List) result.getValue();
                    viewPager.setAdapter(new FragmentStateAdapter(this) {
                        @NonNull
                        @Override
                        public Fragment createFragment(int position) {
                            return TemplatePagerFragment.create(((TemplateGroup) list.get(position)).getTemplates());
                        }

                        @Override
                        public int getItemCount() {
                            return list.size();
                        }
                    });
                    new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(
                            TemplateTextResolver.resolve(this, ((TemplateGroup) list.get(position)).getType()))).attach();
                    viewPager.setCurrentItem(getIntent().getIntExtra(KEY_TAB, 0), false);
                }).build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfigManager.getInstance().cancel(KEY);
    }
}
