/*
 * Wraps AlertDialog.Builder as a chained builder. The only listener that items get receives the
 * item's own index rather than the platform's button constants.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title, a message and up to two buttons; the items' listener gets the item's
 * index (0 for the first button, 1 for the second).
 */
public class ButtonDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setStyle(int style) {
            return this;
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /**
         * Only the first two items become buttons (positive, then negative), and an empty array
         * adds none. Any items after the second are ignored.
         */
        public Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            if (items.length > 0) {
                builder.setPositiveButton(items[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The platform's button constant is replaced by the item index: a tap on
                        // the second item gives 1.
                        listener.onClick(dialog, 0);
                    }
                });
            }
            if (items.length > 1) {
                builder.setNegativeButton(items[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                });
            }
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
