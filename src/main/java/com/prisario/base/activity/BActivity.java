package com.prisario.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities that host BFragment pages.
 */
public class BActivity extends AppCompatActivity {
}
