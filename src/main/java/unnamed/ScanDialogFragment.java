/*
 * Frameless dialog fragment that keeps a shown flag, tolerates being shown or started at a bad
 * moment, and reports dismiss and cancel to a DialogCallback. Taps on its root view go to
 * clickListener first and then close the dialog; a touch outside cancels it.
 */
package unnamed;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class ScanDialogFragment extends DialogFragment implements View.OnClickListener {
    
    public View.OnClickListener clickListener;
    public boolean shown = false;
    protected DialogCallback callback;
    
    @Override
    public void onStart() {
        // Errors raised while starting the dialog window, such as a bad window token, are caught
        // and ignored.
        try {
            super.onStart();
        } catch (WindowManager.BadTokenException e) {
        } catch (Exception e) {
        }
    }
    
    private void removePreviousFragment(FragmentTransaction ft, String tag) {
        if (ft == null)
            return;
        try {
            Fragment prev = getFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
        } catch (Exception e) {
        }
    }
    
    @Override
    public synchronized int show(FragmentTransaction transaction, String tag) {
        // When already shown, the fragment with the same tag is removed in this same transaction
        // before the new one is added.
        if (shown) {
            removePreviousFragment(transaction, tag);
        }
        shown = true;
        int ret = -1;
        try {
            // A show after the host has saved its state throws IllegalStateException; that case
            // returns -1 instead of a back stack id.
            ret = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            return -1;
        }
        return ret;
    }
    
    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        if (manager == null)
            return;
        show(manager.beginTransaction(), tag);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set here because it only takes effect when set before the dialog is
        // created.
        setStyle(STYLE_NO_FRAME, getTheme());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = true;
    }
    
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling also dismisses the dialog, so callers get onCancelled followed by
        // onDismissed.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancelled();
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
        if (callback != null) {
            callback.onDismissed();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            view.setOnClickListener(this);
        }
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        // Dismisses while allowing state loss, so a click after the state is saved still closes
        // the dialog.
        dismissAllowingStateLoss();
    }
}
