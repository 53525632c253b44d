package com.prisario.photoeditor.base;

import com.prisario.base.activity.BActivity;

/**
 * Base of the photo editor's screens.
 */
public abstract class BaseActivity extends BActivity {
}
