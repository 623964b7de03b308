package unnamed;

/** A Runnable with a name (the name of its worker thread while it runs). */
public abstract class NamedTask implements Runnable {
    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }
}
