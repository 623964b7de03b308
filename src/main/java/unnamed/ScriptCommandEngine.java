/*
 * Extends CommandEngine with one extra command, launch, which opens the command's url argument
 * through IntentRouter. createCommandExecutor asks the base engine first and uses its own switch
 * only when the base returns null.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;

/**
 * 脚本引擎
 */
public class ScriptCommandEngine extends CommandEngine {

    public ScriptCommandEngine(Context context,
                               RenderEngine a3dEngine,
                               String scriptPath) {
        super(context, a3dEngine, scriptPath);
    }

    @Override
    public CommandExecutor createCommandExecutor(Command command) {
        CommandExecutor executor = super.createCommandExecutor(command);
        // Base executors take precedence; if the base engine also knows launch, its executor is
        // used instead of this one.
        if (executor == null) {
            if (command == null) {
                executor = null;
            } else {
                // Any name other than launch returns null.
                switch (command.name) {
                    case "launch":
                        executor = new LaunchActivityCommand(context);
                        break;
                    default:
                        executor = null;
                        break;
                }
            }
        }
        return executor;
    }

    static class LaunchActivityCommand extends CommandExecutor {

        private Context context;

        public LaunchActivityCommand(Context context) {
            this.context = context;
        }

        @Override
        public void execute(Command command) {
            super.execute(command);
            // A missing command or missing args skips the launch, but done is still called, so the
            // engine learns the command ended in both cases.
            if (command != null && command.args != null) {
                try {
                    String url = command.args.optString("url");
                    context.startActivity(IntentRouter.getInstance()
                            .createIntent(
                                    context,
                                    url));
                } catch (ActivityNotFoundException e) {
                    // Only ActivityNotFoundException is caught; it is logged and done still runs
                    // after it.
                    AppLog.error("A3dExecutor", null, e);
                }
                done();
            } else {
                done();
            }
        }
    }
}
