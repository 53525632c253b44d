/*
 * Wraps another DownloadStep with a call to PlayerEngine.checkGate for its slot and label, which
 * can turn the outcome into 2. With the gate enabled, the check runs first: 1 lets the delegate
 * run, 2 returns 2, and anything else returns 1 without downloading. With the gate disabled, the
 * delegate runs first and the gate is consulted only when it returned 1.
 */
package app.download.core;

import com.lb.library.Cancellable;
import app.gate.PlayerEngine;

/**
 * 下载门控包装器。
 * 包装真实下载逻辑，门启用时先查询门状态，否则在下载失败后查询；门阻塞时返回 2。
 */
class GatedDownloadTask implements DownloadStep {
    private final DownloadStep delegate;
    private final int slot;
    private final String label;

    public GatedDownloadTask(DownloadStep delegate, int slot, String label) {
        this.delegate = delegate;
        this.slot = slot;
        this.label = label;
    }

    @Override
    public int execute(EffectFactory request, Cancellable cancelToken, DownloadCallback callback) {
        // 检查门是否启用
        if (PlayerEngine.isGateEnabled()) {
            // 调用门查询
            int gateResult = PlayerEngine.checkGate(slot, label);
            if (gateResult == 2) {
                return 2;
            }
            if (gateResult == 1) {
                // 放行，执行真实下载
                return delegate.execute(request, cancelToken, callback);
            }
            // 其他门状态视为失败
            return 1;
        } else {
            // 门未启用 - 直接执行真实下载
            int result = delegate.execute(request, cancelToken, callback);

            // 下载失败时检查门是否被占用
            if (result == 1) {
                int gateResult = PlayerEngine.checkGate(slot, label);
                if (gateResult == 2) {
                    return 2;
                }
            }

            return result;
        }
    }
}
