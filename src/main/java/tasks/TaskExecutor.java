/*
 * Runs tasks one at a time on a single daemon thread, taking them from a priority queue ordered by
 * compareTo. execute marks queued tasks of the same priority as cancelled. Those tasks stay in the
 * queue, but run skips runTask for them, so a burst of same-priority tasks leaves only the last
 * one queued doing work.
 */
package tasks;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One worker thread running tasks by priority (higher first, then in order of submission). A new
 * task cancels the queued tasks of the same priority, which it supersedes.
 */
public class TaskExecutor {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public abstract static class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {
        private final int priority;
        /**
         * The shared counter gives each task a unique, rising number that breaks priority ties in
         * submission order.
         */
        private final long sequence = SEQUENCE.getAndIncrement();
        private volatile boolean cancelled;

        public PrioritizedTask(int priority) {
            this.priority = priority;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public abstract void runTask();

        @Override
        public final void run() {
            if (!cancelled) {
                runTask();
            }
        }

        @Override
        public int compareTo(PrioritizedTask other) {
            // The priority arguments are swapped so higher comes first, e.g. priority 5 before 2.
            // Equal priorities compare by sequence, e.g. 7 before 9.
            return priority != other.priority ? Integer.compare(other.priority, priority) : Long.compare(sequence, other.sequence);
        }
    }

    public static class Task extends PrioritizedTask {
        private final Runnable runnable;

        public Task(int priority, Runnable runnable) {
            super(priority);
            this.runnable = runnable;
        }

        @Override
        public void runTask() {
            runnable.run();
        }
    }

    /**
     * One core thread, one maximum thread and an unbounded queue mean tasks never run in parallel,
     * and the daemon thread doesn't keep the process alive.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "TaskExecutor");
                thread.setDaemon(true);
                return thread;
            });

    public void execute(PrioritizedTask task) {
        // Only tasks still waiting in the queue are cancelled; a task already running finishes.
        for (Runnable queued : executor.getQueue()) {
            if (((PrioritizedTask) queued).priority == task.priority) {
                ((PrioritizedTask) queued).cancelled = true;
            }
        }
        executor.execute(task);
    }
}
