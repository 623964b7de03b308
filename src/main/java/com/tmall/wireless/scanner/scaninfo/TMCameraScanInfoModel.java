/*
 * Shows scanned text on a detail screen and offers to open it when it is a link. init wires the ok
 * button and sets the default title. onResume reads the code from the intent extras into the code
 * field, fills the text box, and shows the button only for links. onClick routes that stored code
 * as a VIEW intent.
 */
package com.tmall.wireless.scanner.scaninfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.module.TMModel;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.ui.widget.TMToast;
import com.tmall.wireless.util.TMStaUtil;

import unnamed.IntentRouter;
import unnamed.ScanCodeUtil;

public class TMCameraScanInfoModel extends TMModel implements View.OnClickListener {

    public static final String SPM_B = "7906373";
    /**
     * Extras key under which the launching intent carries the scanned text read in onResume.
     */
    public static final String SCAN_TEXT_KEY = "Code";

    private static final long serialVersionUID = 2416907470948951792L;

    private EditText info;
    private View buttonView;
    private String code;

    public TMCameraScanInfoModel(TMActivity activity) {
        super(activity);
    }

    /**
     * Must run before onResume, because onResume changes the visibility of the buttonView set
     * here.
     */
    public void init() {
        buttonView = activity.findViewById(R.id.ok);
        buttonView.setOnClickListener(this);
        activity.setActionBarTitle(activity.getString(R.string.tm_str_text_msg));
    }

    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse(code);
            String newUrl = TMStaUtil.appendSpm(uri.toString(), null, SPM_B, "ScannerNormal", 0);
            Intent intent = IntentRouter.getInstance().createIntent(activity, newUrl);
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Exception e) {
            TMToast.makeText(activity, 1, R.string.tm_str_scan_history_link_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != activity && null != activity.getIntent()) {
            if (null != activity.getIntent().getExtras()) {
                code = activity.getIntent().getExtras().getString(SCAN_TEXT_KEY);
                info = (EditText) activity.findViewById(R.id.tm_id_scan_info_detail);

                info.setText(code);

                // Non-links hide the button and keep the plain-text title set in init; links
                // switch to the link title.
                boolean isLink = ScanCodeUtil.isLink(code);
                if (isLink) {
                    buttonView.setVisibility(View.VISIBLE);
                    activity.setActionBarTitle(activity.getString(R.string.tm_str_link_msg));
                } else {
                    buttonView.setVisibility(View.GONE);
                }
            }
        }
    }

}
