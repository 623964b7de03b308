package com.tmall.wireless.ui.widget;

import android.content.Context;
import android.widget.Toast;

/** Stand-in: the larger app's toast, over android.widget.Toast (duration 0 short, else long). */
public class TMToast {
    private final Toast toast;

    private TMToast(Toast toast) {
        this.toast = toast;
    }

    public static TMToast makeText(Context context, CharSequence text, int duration) {
        return new TMToast(Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }

    /** type (icon kind) is not shown by this stand-in. */
    public static TMToast makeText(Context context, int type, int textId, int duration) {
        return makeText(context, context.getText(textId), duration);
    }

    public void show() {
        toast.show();
    }
}
