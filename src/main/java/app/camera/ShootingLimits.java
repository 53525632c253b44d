/*
 * Turns stored continuous-shooting setting indexes into concrete values.
 * getContinuousShootingCount maps index 0 to 11 to a shot count, and getContinuousShootingTime
 * maps index 0 to 15 to a time value. Both read through CameraPrefs and default to index 0.
 */
package app.camera;

public abstract class ShootingLimits {

    public static int getContinuousShootingCount() {
        // An unset key reads 0 and gives 2. Index 4 gives 10. Any index above 11, or any negative
        // one, falls to Integer.MAX_VALUE.
        switch (CameraPrefs.getInstance().getInt("continuous_shooting_count", 0)) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 10;
            case 5:
                return 20;
            case 6:
                return 30;
            case 7:
                return 40;
            case 8:
                return 50;
            case 9:
                return 100;
            case 10:
                return 200;
            case 11:
                return 500;
            default:
                return Integer.MAX_VALUE;
        }
    }

    public static int getContinuousShootingTime() {
        // Index 0 returns 0 and index 4 returns 5000; any index outside 0 to 15, negatives
        // included, returns 7200000.
        switch (CameraPrefs.getInstance().getInt("continuous_shooting_time", 0)) {
            case 0:
                return 0;
            case 1:
                return 1000;
            case 2:
                return 2000;
            case 3:
                return 3000;
            case 4:
                return 5000;
            case 5:
                return 10000;
            case 6:
                return 15000;
            case 7:
                return 20000;
            case 8:
                return 30000;
            case 9:
                return 60000;
            case 10:
                return 120000;
            case 11:
                return 300000;
            case 12:
                return 600000;
            case 13:
                return 1200000;
            case 14:
                return 1800000;
            case 15:
                return 3600000;
            default:
                return 7200000;
        }
    }

}
