/*
 * Turns accelerometer readings into a screen rotation in quarter turns, and tracks from the light
 * sensor whether the surroundings are dark. onSensorChanged computes a tilt angle and snaps it to
 * the nearest multiple of 90 with a 60 degree hysteresis. It then offsets the result by the
 * display rotation and reports it to the OrientationCallback and RotationManager. start, stop and
 * setAutoRotate only flip flags on the caller's thread; registration happens in BackgroundExecutor
 * tasks that recheck started, so the latest call decides. System services and sensors are fetched
 * lazily under one lock.
 */
package app.camera2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.prisario.camera.model.ui.rotate.RotationManager;

import executor.BackgroundExecutor;

/**
 * A class to help figure phone orientation. Registers
 * {@link android.hardware.SensorEventListener}. Turn it ON
 * by calling {@code start()} and OFF by calling {@code stop()}
 **/
public class OrientationListener implements SensorEventListener {

    /**
     * 应用上下文
     */
    private final Context appContext;
    /**
     * 传感器管理器对象
     */
    private SensorManager sensorManager;
    /**
     * 窗口管理器对象
     */
    private WindowManager windowManager;
    /**
     * 加速计传感器相关对象
     */
    private Sensor accelerometer;
    /**
     * 标识当前是否允许加速计
     */
    private boolean accelerometerEnabled = true;
    /**
     * 标识当前加速计的传感器是否注册
     */
    private boolean accelerometerRegistered;
    /**
     * 上次计算的位置角度与旋转方向
     */
    private int lastAngle, lastRotation;
    /**
     * 屏幕方向
     */
    private int orientation;
    /**
     * 标识当前是否处于弱光环境
     */
    private boolean dark;
    /**
     * 对象锁
     */
    private final Object lock = new Object();
    /**
     * 光线传感器对象
     */
    private Sensor lightSensor;
    /**
     * 标识是否启动
     */
    private boolean started;
    /**
     * 标识是否启用光线传感器
     */
    private boolean autoRotate;
    /**
     * 标识光线传感器是否注册
     */
    private boolean lightRegistered;
    /**
     * 有关接收设备旋转的接口
     */
    private OrientationCallback callback;

    /**
     * Only the application context is kept, so a passed Activity is not retained.
     */
    public OrientationListener(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns -1 when the device is tilted less than 45 degrees from flat; otherwise it returns
     * the tilt angle in [0, 360), with atan2 converted to degrees. Upright portrait (0, 9.8, 0)
     * gives 0. Lying on the left side (9.8, 0, 0) gives atan2(0, -9.8) = 180, so (90 - 180) % 360
     * = -90, adjusted to 270.
     */
    private int computeAngle(float x, float y, float z) {
        if (x * x + y * y >= z * z) {
            int angle = (90 - Math.round((float) Math.atan2(y, -x) * 57.29578F)) % 360;
            return angle < 0 ? angle + 360 : angle;
        } else {
            return -1;
        }
    }

    /**
     * Brings the registrations in line with the flags, and the registered booleans prevent double
     * registration. The light sensor follows autoRotate.
     */
    private void updateListeners() {
        SensorManager manager = getSensorManager();
        if (accelerometerEnabled && !accelerometerRegistered) {
            manager.registerListener(this, getAccelerometer(), SensorManager.SENSOR_DELAY_NORMAL);
            accelerometerRegistered = true;
        } else if (!accelerometerEnabled && accelerometerRegistered) {
            manager.unregisterListener(this, getAccelerometer());
            accelerometerRegistered = false;
        }

        if (autoRotate && !lightRegistered) {
            manager.registerListener(this, getLightSensor(),
                    SensorManager.SENSOR_DELAY_NORMAL);
            lightRegistered = true;
        } else if (!autoRotate && lightRegistered) {
            manager.unregisterListener(this, getLightSensor());
            lightRegistered = false;
        }
    }


    /**
     * Double-checked lazy lookup under lock; the same pattern serves the light sensor and both
     * system services.
     */
    private Sensor getAccelerometer() {
        if (accelerometer == null) {
            synchronized (lock) {
                if (accelerometer == null) {
                    accelerometer = getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
            }
        }
        return accelerometer;
    }

    private Sensor getLightSensor() {
        if (lightSensor == null) {
            synchronized (lock) {
                if (lightSensor == null) {
                    lightSensor = getSensorManager().getDefaultSensor(Sensor.TYPE_LIGHT);
                }
            }
        }
        return lightSensor;
    }

    /**
     * Converts the display's Surface rotation constant to degrees, treating unknown values as 0.
     */
    private int getDisplayRotation() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }

    private SensorManager getSensorManager() {
        if (sensorManager == null) {
            synchronized (lock) {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
                }
            }
        }
        return sensorManager;
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            synchronized (lock) {
                if (windowManager == null) {
                    windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                }
            }
        }
        return windowManager;
    }

    /**
     * The last snapped angle, a multiple of 90 from 0 to 360. It updates on every non-flat
     * reading, even when no rotation is reported.
     */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Without a callback the event is dropped before lastAngle is updated.
            if (callback == null) {
                return;
            }
            float[] values = event.values;
            int angle = computeAngle(values[0], values[1], values[2]); //综合计算的手机的位置角度
            int rotation = -1;
            int screenOrientation;
            if (lastAngle != angle) {
                lastAngle = angle;
                if (angle != -1) {
                    // Distance from the last reported rotation along the shorter arc: angle 350
                    // with lastRotation 0 gives 350, folded to 10.
                    int diff = Math.abs(angle - lastRotation); //偏移了位置角度
                    if (diff > 180) { //取较小的夹角
                        diff = 360 - diff;
                    }
                    // Rounds to the nearest quarter turn: 50 becomes 90, 44 becomes 0 and 330
                    // becomes 360.
                    orientation = (angle + 45) / 90 * 90;
                    // The rotation changes only after the angle moves more than 60 degrees from
                    // the last one, so angles near a 45 degree boundary do not flip back and
                    // forth. With lastRotation 0, angle 50 reports nothing, although orientation
                    // becomes 90.
                    if (diff > 60) {
                        angle = orientation % 360;
                        if (lastRotation != angle) {
                            lastRotation = angle;
                            // Example: angle 270 with display rotation 0 gives (360 - 270) % 360 =
                            // 90.
                            rotation = (360 - (angle + getDisplayRotation()) % 360) % 360;
                        }
                    }
                }
            }
            // rotation stays -1 unless it changed; 0 and 180 map to 90 and 270, and 90 and 270 map
            // to 0 and 180. The callback runs on every accelerometer event and receives -1 for
            // both when nothing changed.
            switch (rotation) {
                case 0:
                case 180:
                    screenOrientation = rotation + 90;
                    break;
                case 90:
                case 270:
                    screenOrientation = rotation - 90;
                    break;
                default:
                    screenOrientation = -1;
                    break;
            }
            callback.onOrientationSensorChanged(screenOrientation, rotation);
            if (rotation != -1) {
                RotationManager.getInstance().rotateAll(rotation, true);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // values[0] is the light level in lux; below 8 counts as dark.
            boolean dark = event.values[0] < 8;
            if (this.dark != dark) {
                this.dark = dark;
            }
        }
    }

    public boolean isDark() {
        return dark;
    }

    /**
     * started is cleared at once. The queued task unregisters every sensor only if no start() came
     * in between.
     */
    public void stop() {
        started = false;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    return;
                }
                if (accelerometerRegistered || lightRegistered) {
                    getSensorManager().unregisterListener(OrientationListener.this);
                    accelerometerRegistered = false;
                    lightRegistered = false;
                }
            }
        });
    }

    /**
     * The queued task skips registration if stop() ran before it.
     */
    public void start() {
        started = true;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                updateListeners();
            }
        });
    }

    /**
     * Governs light sensor registration. When not started, the new value takes effect only at the
     * next start().
     */
    public void setAutoRotate(boolean enable) {
        if (autoRotate != enable) {
            autoRotate = enable;
            if (started) {
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            updateListeners();
                        }
                    }
                });
            }
        }
    }

    public void setOrientationCallback(OrientationCallback orientation) {
        callback = orientation;
    }

    public interface OrientationCallback {

        /**
         * Method called on each accelerometer event.
         *
         * @param orientation The rotation shifted by 90 degrees (0/180 become 90/270, 90/270 become 0/180), or -1.
         * @param rotation    The new rotation to apply, one of 0, 90, 180 or 270, or -1 when it did not change.
         */
        void onOrientationSensorChanged(int orientation, int rotation);
    }
}
