package com.prisario.photoeditor.manager.save;

import executor.BackgroundExecutor;

/**
 * Runs save tasks in the background and keeps the latest one for the share page.
 */
public class SaveManager {

    private static final SaveManager INSTANCE = new SaveManager();

    private volatile SaveTask task;

    public static SaveManager getInstance() {
        return INSTANCE;
    }

    public void execute(SaveTask task) {
        this.task = task;
        BackgroundExecutor.getExecutor().execute(task);
    }

    public SaveTask getTask() {
        return task;
    }
}
