// Stand-in for the FaceUnity SDK: the body segmentation mode.
package enums;

public enum FuSegMode {
    MODE_SEG_GPU_COMMON
}
