package com.cyrarex.kakalib.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImageBinder;
import android.view.View;

import com.tmall.wireless.scanner.IKaDialogCallback;

/**
 * Base of the scan library's dialogs: frameless, a click on its root view dismisses it, and the
 * IKaDialogCallback hears of its cancel and dismiss (the scan screen resumes scanning there).
 * Showing after the state is saved is ignored instead of throwing.
 */
public class KaDialogFragment extends DialogFragment implements View.OnClickListener {

    protected IKaDialogCallback dialogCallback;

    public void setDialogCallback(IKaDialogCallback callback) {
        this.dialogCallback = callback;
    }

    /** The image loader of dialogs that show pictures; those dialogs override it. */
    public void setImageBinder(ImageBinder imageBinder) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, getTheme());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            view.setOnClickListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        show(manager.beginTransaction(), tag);
    }

    /**
     * Closes the dialog without failing when the activity state is already saved.
     */
    public void dismissAllowingStateLoss() {
        if (getDialog() != null && getDialog().isShowing()) {
            // The dialog's dismiss reaches onDismiss, which removes this fragment allowing state loss.
            getDialog().dismiss();
        } else if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogCallback != null) {
            dialogCallback.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogCallback != null) {
            dialogCallback.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
