// Stand-in for the FaceUnity SDK: the format of an input image buffer.
package constants;

public enum ImageFormat2 {
    FU_FORMAT_NV21_BUFFER
}
