package unnamed;

/**
 * Runs one command. The script goes on with the next command when the executor calls done().
 */
public class CommandExecutor {
    CommandEngine engine;
    private int run;

    public void execute(Command command) {
        run = engine == null ? 0 : engine.run;
    }

    public void done() {
        if (engine != null) {
            engine.next(run);
        }
    }
}
