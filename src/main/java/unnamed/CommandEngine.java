package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tmall.wireless.ali3d.a3d.ModelNode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a marker's script.json when the marker is found: its "commands" run in order, each when
 * the one before is done. Losing the marker and finding it again runs nothing new; a reset lets
 * the script run again from the start. Built-in commands:
 * {"name":"model","args":{"path":"model.a3d","scale":0.1}} loads a model of the script's folder
 * into the scene and plays it; {"name":"wait","args":{"ms":500}} waits. Subclasses add others;
 * unknown commands are skipped.
 */
public class CommandEngine implements Trackable.Listener {
    protected Context context;
    private final RenderEngine a3dEngine;
    private final String folder;
    private final List<Command> commands = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    int run;
    private int index = -1;

    public CommandEngine(Context context, RenderEngine a3dEngine, String scriptPath) {
        this.context = context;
        this.a3dEngine = a3dEngine;
        this.folder = new File(scriptPath).getParent();
        try {
            JSONArray array = new JSONObject(TextFileUtils.readText(scriptPath)).getJSONArray("commands");
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                commands.add(new Command(c.optString("name"), c.optJSONObject("args")));
            }
        } catch (Exception e) {
            Log.e("CommandEngine", "bad script " + scriptPath, e);
        }
    }

    /** The executor of a known command, or null. */
    public CommandExecutor createCommandExecutor(Command command) {
        if (command == null) {
            return null;
        }
        switch (command.name) {
            case "model":
                return new CommandExecutor() {
                    @Override
                    public void execute(Command command) {
                        super.execute(command);
                        JSONObject args = command.args == null ? new JSONObject() : command.args;
                        ModelNode model = ModelNode.cast(a3dEngine.loadModel(new File(folder, args.optString("path")).getPath()));
                        if (model != null) {
                            model.scale((float) args.optDouble("scale", 1));
                            a3dEngine.getRootNode().addChild(model);
                            model.play();
                        }
                        done();
                    }
                };
            case "wait":
                return new CommandExecutor() {
                    @Override
                    public void execute(Command command) {
                        super.execute(command);
                        main.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                done();
                            }
                        }, command.args == null ? 0 : command.args.optLong("ms"));
                    }
                };
            default:
                return null;
        }
    }

    @Override
    public void onUpdate(int state, float[] modelView) {
        if (state == 1) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (index < 0) {
                        next(run);
                    }
                }
            });
        }
    }

    /** Runs the next command of the given run; a stale run (after a reset) is ignored. */
    void next(final int ofRun) {
        if (ofRun != run || index >= commands.size()) {
            return;
        }
        index++;
        if (index < commands.size()) {
            Command command = commands.get(index);
            CommandExecutor executor = createCommandExecutor(command);
            if (executor == null) {
                next(ofRun);
            } else {
                executor.engine = this;
                executor.execute(command);
            }
        }
    }

    @Override
    public void reset() {
        main.post(new Runnable() {
            @Override
            public void run() {
                run++;
                index = -1;
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
