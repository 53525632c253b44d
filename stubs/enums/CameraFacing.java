// Stand-in for the FaceUnity SDK: the camera facing of a render input.
package enums;

public enum CameraFacing {
    CAMERA_FRONT, CAMERA_BACK
}
