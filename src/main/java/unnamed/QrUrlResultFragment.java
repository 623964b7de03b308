/*
 * Dialog fragment that warns a scanned link leads to an external page and lets the user cancel or
 * open it. The URL travels through the arguments bundle from newInstance to onCreateView, and both
 * buttons route to onClick.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

public class QrUrlResultFragment extends ScanDialogFragment {
    private String url;

    public static QrUrlResultFragment newInstance(String url) {
        QrUrlResultFragment fragment = new QrUrlResultFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.kakalib_dialog_qr_url_result2, container, false);
        url = getArguments().getString("url");

        TextView content = (TextView) view.findViewById(R.id.kakalib_dialog_qr_url_content);
        // The warning and the URL are joined by a newline, so the URL appears on a line of its
        // own.
        content.setText("该链接将跳转至外部页面，可能存在风险。\n"+ url);

        view.findViewById(R.id.kakalib_dialog_qr_url_cancel).setOnClickListener(this);
        view.findViewById(R.id.kakalib_dialog_qr_url_confirm).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel goes through the dialog's back handling, the same path as the back key; getDialog
        // is null when the fragment is not shown as a dialog.
        if (id == R.id.kakalib_dialog_qr_url_cancel) {
            if (getDialog() != null) {
                getDialog().onBackPressed();
            }
        } else if (id == R.id.kakalib_dialog_qr_url_confirm) {
            ScanCodeUtil.openUrl(getActivity(), url);
        }
        // The superclass handler runs after either button, and also for any other view that calls
        // this method.
        super.onClick(v);
    }
}
