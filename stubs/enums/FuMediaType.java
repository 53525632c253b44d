// Stand-in for the FaceUnity SDK: the kind of media the AI kit processes.
package enums;

public enum FuMediaType {
    IMAGE, VIDEO
}
