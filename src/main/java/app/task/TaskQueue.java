/*
 * Holds named Runnable tasks in insertion order and runs them on demand. addTask can first drop
 * every queued task with the same name, and runAllTasks drains the queue front to back.
 */
package app.task;

import com.lb.library.CollectionUtil;

import java.util.LinkedList;
import java.util.List;

public class TaskQueue {
    private final List<NamedTask> tasks = new LinkedList();

    public static abstract class NamedTask implements Runnable {
        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public void removeByName(final String name) {
        CollectionUtil.removeIf(this.tasks, new CollectionUtil.Matcher<NamedTask>() {
            @Override
            public boolean matches(NamedTask namedTask) {
                // The name given to removeByName must be non-null or equals throws; a task whose
                // own name is null never matches.
                return name.equals(namedTask.getName());
            }
        });
    }

    public void addTask(NamedTask namedTask, boolean replaceExisting) {
        if (replaceExisting) {
            removeByName(namedTask.getName());
        }
        this.tasks.add(namedTask);
    }

    public void clearTasks() {
        this.tasks.clear();
    }

    public void runAllTasks() {
        while (!this.tasks.isEmpty()) {
            // Each task is removed before it runs, so tasks it adds are run in the same drain, and
            // an exception from one task leaves the later tasks queued.
            this.tasks.remove(0).run();
        }
    }
}
