/*
 * Declares a runner that takes a Task, a no-argument job yielding an Object, and returns an
 * Object.
 */
package unnamed;

public interface TaskRunner {
    Object runTask(Task task);

    interface Task {
        Object execute();
    }
}
