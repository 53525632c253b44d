package lens;

/**
 * Where the camera renderer gets its camera: CUSTOM takes it from RenderConfig.cameraFactory.
 */
public enum RenderMode {
    CUSTOM
}
