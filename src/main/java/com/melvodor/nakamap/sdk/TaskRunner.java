package com.melvodor.nakamap.sdk;

public final class TaskRunner {

    private TaskRunner() {
    }

    public interface Task {
        /**
         * Told when a task has finished.
         */
        interface Callback {
            void complete();
        }
    }
}
