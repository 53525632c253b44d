// Stand-in for the FaceUnity SDK: where the frames of a render input come from.
package enums;

public enum InputType {
    EXTERNAL_INPUT_TYPE_CAMERA, EXTERNAL_INPUT_TYPE_IMAGE, EXTERNAL_INPUT_TYPE_VIDEO
}
