package photography.sweet.selfie.camera;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's processes: all of the app's processes share the host, so a process that kills itself
 * (the ffmpeg service in ":ffmpeg" does) ends its work there, nothing after the kill runs, and the
 * host goes on ({@link Killed} unwinds to the host's looper run).
 */
@Implements(Process.class)
public class HostProcesses extends ShadowProcess {

    /** Thrown where a process killed itself; the host's looper run catches it. */
    public static final class Killed extends Error {
        Killed() {
            super("process killed itself");
        }
    }

    @Implementation
    protected static void killProcess(int pid) {
        ShadowProcess.killProcess(pid);
        if (pid == myPid()) {
            throw new Killed();
        }
    }
}
