// Stand-in for the FaceUnity SDK: the kind of input the AI kit tracks.
package enums;

public enum FuInputType {
    IMAGE, VIDEO
}
