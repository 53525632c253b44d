// Stand-in for the FaceUnity SDK: its program drawing an external OES texture (camera or video
// frames) on a full-screen quad.
package drawer;

import android.opengl.GLES11Ext;

public class ExternalTextureDrawer extends FrameRenderer {

    public ExternalTextureDrawer() {
        super(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\n"
                + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n", false);
    }
}
