/*
 * Shows either the current time or a location name inside a watermark. A date format runs the time
 * through SimpleDateFormat with the pattern, and a stringDate format runs it through
 * String.format. setPattern schedules one of three self-reposting runnables, so the text refreshes
 * every second, at each minute or at each hour. With a location type set, the view listens for
 * location events while attached and fills its text from saved or located place names. An optional
 * auto-size mode picks the text size from a width or height limit each time the text changes.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.appcompat.widget.AppCompatTextView;

import app.camera.CameraPrefs;
import com.hjq.permissions.permission.base.IPermission;
import app.permission.request.DialogPermissionRequester;

import com.lb.library.DensityUtil;

import db.Subscribe;

import permission.PermissionHelper;

import bus.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Calendar;
import java.util.Locale;

import lifecycle.LocationHelper;

import language.LanguageHelper;

public class WatermarkTextView extends AppCompatTextView {
    /**
     * Values of the format attribute: the first two select how updateText renders the time, and
     * the location value only matters to setLocation.
     */
    private static final String STRING_DATE_STR = "stringDate";
    private static final String DATE_STR = "date";
    private static final String LOCATION_STR = "location";
    private String pattern;
    private String formatType;
    private SimpleDateFormat simpleDateFormat;
    private boolean autoSize;
    private int maxHeight;
    private int maxWidth;
    private TextPaint paint;
    private boolean isVertical;
    private String locationType;
    private boolean allCaps;

    public WatermarkTextView(Context context) {
        super(context);
    }

    /**
     * Each runnable refreshes the text and reposts itself, so it keeps running until
     * onDetachedFromWindow removes it.
     */
    private final Runnable mSecsRunnable = new Runnable() {
        @Override
        public void run() {
            updateText(System.currentTimeMillis());
            postDelayed(mSecsRunnable, 1000);
        }
    };

    private final Runnable mMinuteRunnable = new Runnable() {
        @Override
        public void run() {
            updateText(System.currentTimeMillis());
            postDelayed(mMinuteRunnable, DateUtils.MINUTE_IN_MILLIS);
        }
    };

    private final Runnable mHourRunnable = new Runnable() {
        @Override
        public void run() {
            updateText(System.currentTimeMillis());
            postDelayed(mHourRunnable, DateUtils.HOUR_IN_MILLIS);
        }
    };

    /**
     * Measures with the copied paint at size i sp. It returns the line height (bottom minus top
     * plus leading) when a height limit is set, otherwise the width of str.
     */
    private float getLimit(int i, String str) {
        paint.setTextSize(DensityUtil.spToPx(getContext(), i));
        if (maxHeight > 0) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            return fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
        }
        return paint.measureText(str);
    }

    /**
     * Takes values such as w,120 or h,20: the number after the comma is a dp limit, and an h
     * anywhere sets the height limit instead of the width. The paint is copied at this moment, so
     * typeface changes made later are not seen by the measurement.
     */
    public void autoSize(String value) {
        String substring = value.substring(value.indexOf(',') + 1);
        int dpToPx = DensityUtil.dpToPx(getContext(), Integer.parseInt(substring));
        if (value.contains("h")) {
            maxHeight = dpToPx;
        } else {
            maxWidth = dpToPx;
        }
        autoSize = true;
        paint = new TextPaint(getPaint());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only location views subscribe; onDataChanged then refreshes the text on each
        // LocationChangedEvent.
        if (!TextUtils.isEmpty(locationType)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onDataChanged(LocationChangedEvent event) {
        setLocation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mSecsRunnable);
        removeCallbacks(mMinuteRunnable);
        removeCallbacks(mHourRunnable);
        if (!TextUtils.isEmpty(locationType)) {
            // Mirrors the registration condition in onAttachedToWindow, and any exception from
            // unregister is ignored.
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isVertical) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Tries 8 to 63 sp and keeps one size below the first that reaches the limit. If the width
        // is 290 px at 20 sp and 305 px at 21 sp with maxWidth 300, the size becomes 20. If no
        // size reaches the limit the size is left unchanged, and a width limit takes precedence
        // over a height limit.
        if (autoSize) {
            String charSequence = text.toString();
            // allCaps only changes how the text is drawn, so the raw text is upper-cased here to
            // measure what is actually shown.
            if (allCaps) {
                charSequence = charSequence.toUpperCase();
            }
            if (maxWidth > 0) {
                for (int i = 8; i < 64; i++) {
                    if (getLimit(i, charSequence) >= maxWidth) {
                        setTextSize(i - 1);
                        return;
                    }
                }
                return;
            } else if (maxHeight > 0) {
                for (int i2 = 8; i2 < 64; i2++) {
                    if (getLimit(i2, charSequence) >= maxHeight) {
                        setTextSize(i2 - 1);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        this.allCaps = allCaps;
    }

    public void setFormat(String format) {
        formatType = format;
    }

    /**
     * With no address and without the required permissions, it only asks for them and leaves the
     * text unchanged. Otherwise a saved EDIT_LOCATION string wins; failing that, type 0 shows the
     * city, type 1 the district and any other type a fixed city name.
     */
    public void setLocation() {
        if (!TextUtils.isEmpty(locationType)) {
            Context context = getContext();
            if (TextUtils.isEmpty(LocationHelper.getInstance().getAddress())) {
                List<IPermission> arrayList = LocationHelper.REQUIRED_PERMISSIONS;
                if (!PermissionHelper.hasPermissions(context, arrayList)) {
                    PermissionHelper.request(context).permissions(arrayList).rationale(new DialogPermissionRequester(6)).onResult((list, list2) -> {
                    });
                    return;
                }
            }
            String string = CameraPrefs.getInstance().getString("EDIT_LOCATION", null);
            if (TextUtils.isEmpty(string)) {
                if ("0".equals(locationType)) {
                    setText(LocationHelper.getInstance().getCity());
                    return;
                } else if ("1".equals(locationType)) {
                    setText(LocationHelper.getInstance().getDistrict());
                    return;
                } else {
                    setText("London");
                    return;
                }
            }
            setText(string);
            return;
        }
        if (LOCATION_STR.equals(formatType)) {
            // A location format with no location type shows a notice text instead.
            setText("没有设置locationType");
        }
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
        // ss is tested first, so a pattern containing both ss and mm refreshes every second. The
        // first minute or hour delay lines up with the clock: at 14:50:45 the minute delay is
        // (60-45)*1000 = 15000 ms, and the hour delay adds (59-50)*60000 for 555000 ms, landing at
        // 15:00:00.
        if (pattern.contains("ss")) {
            postDelayed(mSecsRunnable, 1000);
        } else if (pattern.contains("mm")) {
            postDelayed(mMinuteRunnable, (60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000);
        } else {
            Calendar instance = Calendar.getInstance();
            postDelayed(mHourRunnable, ((60 - instance.get(Calendar.SECOND)) * 1000)
                    + ((59 - instance.get(Calendar.MINUTE)) * 60000));
        }
    }

    public void setVertical(boolean isVertical) {
        this.isVertical = isVertical;
        // Rotates by 90 degrees only when vertical; onMeasure swaps the specs to match.
        setRotation(isVertical ? 90f : 0f);
    }

    /**
     * The SimpleDateFormat is built on the first call and reused, so later changes to the pattern
     * or locale do not affect it. A date format accepts a Long of milliseconds; other format types
     * leave the text unchanged.
     */
    public void updateText(Object time) {
        Locale locale = LanguageHelper.getLocale();
        if (DATE_STR.equals(formatType)) {
            if (simpleDateFormat == null) {
                simpleDateFormat = new SimpleDateFormat(pattern, locale);
            }
            setText(simpleDateFormat.format(time));
        } else if (STRING_DATE_STR.equals(formatType)) {
            setText(String.format(locale, pattern, time));
        }
    }
}
