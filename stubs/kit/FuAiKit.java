// Stand-in for the FaceUnity SDK: the AI kit. Loading a model always succeeds and is remembered,
// as are the face mode and count it is given; nothing is tracked, so no face is ever found.
package kit;

import enums.FuAiType;
import enums.FuInputType;
import enums.FuMediaType;
import enums.FuSegMode;

import java.util.EnumMap;
import java.util.Map;

public final class FuAiKit {
    private static final FuAiKit INSTANCE = new FuAiKit();

    private final Map<FuAiType, String> models = new EnumMap<>(FuAiType.class);

    public static FuAiKit getInstance() {
        return INSTANCE;
    }

    public synchronized void loadModel(String path, FuAiType type) {
        models.put(type, path);
    }

    public synchronized boolean isLoaded(FuAiType type) {
        return models.containsKey(type);
    }

    /** Unloads the models, all but the face model when keepFace is set. */
    public synchronized void clearModels(boolean keepFace) {
        models.keySet().removeIf(type -> !keepFace || type != FuAiType.FUAITYPE_FACEPROCESSOR);
    }

    /** Number of faces tracked in the last frame. */
    public int getModelCount() {
        return 0;
    }

    /** Confidence that the given face is a face, 0 to 1. */
    public float getFaceScore(int face) {
        return 0f;
    }

    private int faceMode;
    private int faceCount;

    public int getFaceMode() {
        return faceMode;
    }

    public void setFaceMode(int mode) {
        faceMode = mode;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(int count) {
        faceCount = count;
    }

    public void setTrackMode(int mode) {
    }

    public void setMaxHumans(int count) {
    }

    public void setMaxHands(int count) {
    }

    public void setSegMode(FuSegMode mode) {
    }

    public void setDisplayMode(int mode) {
    }

    public void setMediaType(FuMediaType type) {
    }

    public void setInputType(FuInputType type) {
    }

    /** Forgets the faces tracked so far, so they are searched for again (none are tracked here). */
    public void resetTrackedResult() {
    }
}
