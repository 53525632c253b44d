// Stand-in for the FaceUnity SDK: a rotation/flip applied to input or output frames.
package enums;

public enum FuRotateMode {
    CCROT0, CCROT90, CCROT180, CCROT270, CCROT90_FLIPVERTICAL
}
