package render;

import enums.CameraFacing;
import frame.FrameListener;
import lens.RenderMode;

/**
 * Set-up of device.CameraRenderer.
 */
public class RenderConfig {
    /**
     * Supplies the camera, given the listener its preview frames must go to.
     */
    public interface CameraFactory {
        BaseRenderer create(FrameListener frameListener);
    }

    public CameraFactory cameraFactory;
    private CameraFacing facing = CameraFacing.CAMERA_FRONT;
    private RenderMode mode = RenderMode.CUSTOM;

    public CameraFacing getFacing() {
        return facing;
    }

    public void setFacing(CameraFacing facing) {
        this.facing = facing;
    }

    public void setMode(RenderMode mode) {
        this.mode = mode;
    }
}
