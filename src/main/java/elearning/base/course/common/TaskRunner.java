/*
 * Keeps one runner per name, each with its own queue of study-record tasks. run starts a worker
 * thread named after the runner only if no thread is already draining the queue. That thread takes
 * tasks in order, runs each one and toasts its message, and it ends when the queue is empty.
 */
package elearning.base.course.common;

import elearning.base.course.more.studyrecord.task.StudyRecordTask;
import elearning.base.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;

/** Runs the tasks added to it on a worker thread, one run at a time, and toasts each outcome. */
public class TaskRunner {
    private static final HashMap<String, TaskRunner> runners = new HashMap<String, TaskRunner>();
    private final LinkedList<StudyRecordTask> tasks = new LinkedList<StudyRecordTask>();
    private final String name;
    private boolean running;

    private TaskRunner(String name) {
        this.name = name;
    }

    public static synchronized TaskRunner getInstance(String name) {
        TaskRunner runner = runners.get(name);
        if (runner == null) {
            runner = new TaskRunner(name);
            runners.put(name, runner);
        }
        return runner;
    }

    public synchronized void addTask(StudyRecordTask task) {
        tasks.add(task);
    }

    public synchronized void run() {
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StudyRecordTask task;
                while ((task = next()) != null) {
                    task.run();
                    ToastUtil.toast(task.customActivity, task.getMessage());
                }
            }
        }, name).start();
    }

    private synchronized StudyRecordTask next() {
        // Cleared under the same lock as the poll, so once the worker finds the queue empty, a
        // later run call starts a new thread. Tasks added while the worker is busy are picked up
        // by that same thread.
        running = !tasks.isEmpty();
        return tasks.poll();
    }
}
