// Stand-in for the FaceUnity SDK: the type of an input texture.
package enums;

public enum TextureFlag {
    FU_ADM_FLAG_COMMON_TEXTURE, FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
}
