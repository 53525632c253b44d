// Stand-in for the FaceUnity SDK: the callbacks of its video renderer's player.
package app.render;

public interface PlayerEventCallback {
    void onPlayCompleted();

    void onPlayError(String error);
}
