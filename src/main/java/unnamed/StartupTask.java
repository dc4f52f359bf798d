/*
 * Task group that sets ordering 1 and then adds three tasks, in order, when constructed.
 */
package unnamed;

public class StartupTask extends TaskGroup {
    public StartupTask() {
        configure();
    }

    public final void configure() {
        setOrdering(1);
        addTask(new ModeTask(2)).addTask(new DefaultTask()).addTask(new ModeTask(1));
    }
}
