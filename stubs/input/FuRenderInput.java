// Stand-in for the FaceUnity SDK: the input of one render call (size, texture, image buffer and
// how to read them).
package input;

import callback.FuRenderCallback;
import constants.ImageFormat2;
import enums.CameraFacing;
import enums.FuRotateMode;
import enums.InputType;
import enums.TextureFlag;

public class FuRenderInput {
    private int width;
    private int height;
    private ConfigParam configParam;
    private RenderInputConfig renderInputConfig;
    private final ExternalInput externalInput = new ExternalInput();
    private FuRenderCallback renderCallback;

    public FuRenderInput(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The input texture, or null. */
    public ConfigParam getConfigParam() {
        return configParam;
    }

    public void setConfigParam(ConfigParam configParam) {
        this.configParam = configParam;
    }

    /** The input image buffer, or null. */
    public RenderInputConfig getRenderInputConfig() {
        return renderInputConfig;
    }

    public void setRenderInputConfig(RenderInputConfig renderInputConfig) {
        this.renderInputConfig = renderInputConfig;
    }

    public ExternalInput getExternalInput() {
        return externalInput;
    }

    /** Told when the render call for this input has finished; null for no callback. */
    public void setRenderCallback(FuRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public static class ConfigParam {
        private final TextureFlag textureFlag;
        private int textureId;

        public ConfigParam(TextureFlag textureFlag, int textureId) {
            this.textureFlag = textureFlag;
            this.textureId = textureId;
        }

        public int getTextureId() {
            return textureId;
        }

        public void setTextureId(int textureId) {
            this.textureId = textureId;
        }
    }

    public static class RenderInputConfig {
        private final ImageFormat2 format;
        private byte[] image;

        public RenderInputConfig(ImageFormat2 format) {
            this.format = format;
        }

        public byte[] getImage() {
            return image;
        }

        public void setImage(byte[] image) {
            this.image = image;
        }
    }

    /** Where the frames come from and how they are turned before and after rendering. */
    public static class ExternalInput {
        private InputType inputType;
        private CameraFacing facing;
        private FuRotateMode inputRotate;
        private FuRotateMode outputRotate;
        private int orientation;
        private boolean mirror;

        public void setInputType(InputType inputType) {
            this.inputType = inputType;
        }

        public CameraFacing getFacing() {
            return facing;
        }

        public void setCameraFacing(CameraFacing facing) {
            this.facing = facing;
        }

        public void setInputRotate(FuRotateMode inputRotate) {
            this.inputRotate = inputRotate;
        }

        public void setOutputRotate(FuRotateMode outputRotate) {
            this.outputRotate = outputRotate;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setMirror(boolean mirror) {
            this.mirror = mirror;
        }
    }
}
