// Working replacement for the trim library's native ffmpeg bridge (FFmpegCmd, a JNI wrapper around
// ffmpeg's main): it runs Debian's /usr/bin/ffmpeg with the same arguments and reads the progress
// from the "time=" lines ffmpeg writes to stderr.
package com.prisario.ffmpegtrimlib.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs ffmpeg command lines one at a time on a worker thread. A command that fails calls the
 * error callback, as a crash of the native ffmpeg did.
 */
public class FFmpegCmd {

    public interface ErrorCallback {
        void callBack();
    }

    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final FFmpegCmd INSTANCE = new FFmpegCmd();
    private static volatile ErrorCallback errorCallback;

    private ExecutorService executor;
    private volatile Process process;

    private FFmpegCmd() {
        // ffmpeg runs inside the app process in the native bridge, so it ends with the process.
        Runtime.getRuntime().addShutdownHook(new Thread(this::destroyProcess));
    }

    public static FFmpegCmd getInstance() {
        return INSTANCE;
    }

    public static void setErrorCallBack(ErrorCallback callback) {
        errorCallback = callback;
    }

    /** Runs one command with no progress reports. */
    public void execute(String[] commands, CallCmdListener listener) {
        executeListProgress(Collections.singletonList(commands), Collections.singletonList(0), listener);
    }

    /** Runs one command, reporting progress against duration ms. */
    public void executeProgress(String[] commands, CallCmdListener listener, int duration) {
        executeListProgress(Collections.singletonList(commands), Collections.singletonList(duration), listener);
    }

    /**
     * Runs the commands in order. durations holds each command's length in ms; progress covers the
     * whole list, each command weighted by its length. onInnerFinish follows every command and
     * onNext the last one.
     */
    public synchronized void executeListProgress(final List<String[]> commandList, final List<Integer> durations, final CallCmdListener listener) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        final ExecutorService own = executor;
        own.execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                long total = 0;
                for (int duration : durations) {
                    total += duration;
                }
                long done = 0;
                for (int i = 0; i < commandList.size(); i++) {
                    int code = runCommand(commandList.get(i), done, total, listener);
                    if (own.isShutdown()) {
                        listener.onStop(code);
                        return;
                    }
                    if (code != 0) {
                        listener.error("ffmpeg exited with code " + code);
                        ErrorCallback callback = errorCallback;
                        if (callback != null) {
                            callback.callBack();
                        }
                        return;
                    }
                    done += durations.get(i);
                    listener.onInnerFinish();
                }
                listener.onNext();
            }
        });
    }

    /** Stops the running command and drops the queued ones. */
    public synchronized void shutDownNow() {
        if (executor != null) {
            executor.shutdownNow();
        }
        destroyProcess();
    }

    private void destroyProcess() {
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    /** Runs one command and returns ffmpeg's exit code. */
    private int runCommand(String[] commands, long done, long total, CallCmdListener listener) {
        List<String> args = new ArrayList<>();
        args.add(FFMPEG);
        // argv[0] is the program name; stdin is not read, so ffmpeg cannot wait on it.
        args.add("-nostdin");
        args.addAll(Arrays.asList(commands).subList(1, commands.length));
        try {
            process = new ProcessBuilder(args).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder line = new StringBuilder();
            int c;
            // Progress lines end with '\r', the others with '\n'.
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (total > 0 && m.find()) {
                    long time = (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Double.parseDouble(m.group(3))) * 1000);
                    listener.onProgress((int) Math.min(100, (done + time) * 100 / total));
                }
                line.setLength(0);
            }
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            destroyProcess();
            return -1;
        } finally {
            process = null;
        }
    }
}
