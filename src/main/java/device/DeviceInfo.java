package device;

/**
 * Device facts the render set-up uses, and the AI model bundles it loads.
 */
public final class DeviceInfo {
    /** Performance level from DeviceUtils.getDeviceLevel: -1 unknown, 1 (low end) to 4 (high end). */
    public static int deviceLevel = -1;
    public static String deviceModel = "";

    public static final String faceModel = "model/ai_face_processor.bundle";
    public static final String gestureModel = "graphics/ai_hand_processor.bundle";
    public static final String humanModel = "model/ai_human_processor.bundle";
}
