/*
 * Shows a full-screen translucent dialog that advertises the Huoyan app, with one button that
 * either opens the app or leads to its download page. onCreate sets the frameless style and
 * onCreateView inflates the layout. Each onResume checks whether the package named by the
 * kakalib_kaka_package_name string is installed, sets the button label to match, and wires the
 * click handler. The installed flag is captured at that moment, so a click acts on the state seen
 * at the dialog's last resume, not at the moment of the tap.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tmall.wireless.scanner.R;

import unnamed.ScreenUtils;
import unnamed.LogUtils;
import unnamed.ResourceUtils;
import com.cyrarex.kakalib.TrackerManager;

public class KakaLibHuoyanADDialogFragment extends KaDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog window is built, for the
        // frameless translucent fullscreen theme to take effect.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_huoyan_ad_layout", R.layout.kakalib_huoyan_ad_layout), container, false);
        // A null listener still leaves the background view clickable, so taps on it are consumed
        // there instead of reaching the views beneath.
        v.findViewById(ResourceUtils.getId(getActivity(), "relativeLayoutHuoyanADBg", R.id.relativeLayoutHuoyanADBg)).setOnClickListener(null);
        return v;

    }

    @Override
    public void onResume() {
        Button huoyanDownloadButton =(Button) getView().findViewById(ResourceUtils.getId(getActivity(), "buttonDownloadHuoyan", R.id.buttonDownloadHuoyan));

        // The check runs on every resume rather than once in onCreateView, so a user who installs
        // the app and comes back sees the "open" label.
        final boolean isHuoyanInstalled = ScreenUtils.isAppInstalled(getActivity(),getActivity().getString(ResourceUtils.getStringId(getActivity(),"kakalib_kaka_package_name", R.string.kakalib_kaka_package_name)));
        if(isHuoyanInstalled){
            huoyanDownloadButton.setText( ResourceUtils.getStringId(getActivity(), "kakalib_huoyan_ad_open", R.string.kakalib_huoyan_ad_open));
        }else{
            huoyanDownloadButton.setText( ResourceUtils.getStringId(getActivity(), "kakalib_huoyan_ad_download", R.string.kakalib_huoyan_ad_download));
        }
        huoyanDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("TAG", "huoyanDownloadButton  clicked,isHuoyanInstalled" + isHuoyanInstalled);

                // The dialog is dismissed before the other screen is launched, so it is already
                // gone when the user returns.
                dismiss();
                // In the not-installed branch, the download event is tracked first and the
                // download page is opened after it.
                if(isHuoyanInstalled) {
                    ScreenUtils.openApp(getActivity(), getActivity().getString(ResourceUtils.getStringId(getActivity(), "kakalib_kaka_package_name", R.string.kakalib_kaka_package_name)));

                }else{
                    //statistic
                    TrackerManager.getInstance().trackEvent("huoyansdk_main", "huoyansdk_main_down");
                    ScreenUtils.openDownloadPage(getActivity());
                }
            }
        });
        super.onResume();
    }
}
