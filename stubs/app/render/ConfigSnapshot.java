// Stand-in for the FaceUnity SDK: the output of one render call, the texture it produced.
package app.render;

/**
 * Holds one params object whose texture id, width and height are fixed when it is constructed.
 */
public class ConfigSnapshot {
    private final SnapshotParams params;

    public ConfigSnapshot(SnapshotParams params) {
        this.params = params;
    }

    public SnapshotParams getParams() {
        return params;
    }

    public static class SnapshotParams {
        private final int textureId;
        private final int width;
        private final int height;

        public SnapshotParams(int textureId, int width, int height) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }

        public int getTextureId() {
            return textureId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
