// Stand-in for the FaceUnity SDK (obfuscated name): the texture and MVP matrices of one rendered frame.
package g4;

public class f_2 {
    private final float[] texMatrix;
    private final float[] mvpMatrix;

    public f_2(float[] texMatrix, float[] mvpMatrix) {
        this.texMatrix = texMatrix;
        this.mvpMatrix = mvpMatrix;
    }

    public float[] getTexMatrix() {
        return texMatrix;
    }

    public float[] getMvpMatrix() {
        return mvpMatrix;
    }
}
