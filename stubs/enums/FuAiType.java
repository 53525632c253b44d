// Stand-in for the FaceUnity SDK: the AI models the AI kit can load.
package enums;

public enum FuAiType {
    FUAITYPE_FACEPROCESSOR, FUAITYPE_HANDGESTURE, FUAITYPE_HUMAN_PROCESSOR
}
