// Stand-in for the FaceUnity SDK: the result callback of an SDK operation.
package callback;

public interface FuRenderCallback {
    void onSuccess(int code, String msg);

    void onFail(int errCode, String errMsg);
}
