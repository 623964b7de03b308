package unnamed;

import org.json.JSONObject;

/** One step of a marker script: a name and its arguments. */
public class Command {
    public final String name;
    public final JSONObject args;

    public Command(String name, JSONObject args) {
        this.name = name;
        this.args = args;
    }
}
