/*
 * Dialog fragment that shows a scanned plain-text code with a text icon and a copy button.
 * newInstance stores the text in the arguments bundle and onCreateView reads it back, so the
 * fragment has to be created through newInstance or getArguments returns null.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.scanner.R;
import com.tmall.wireless.ui.widget.TMToast;

public class QrTextResultFragment extends ScanDialogFragment implements View.OnClickListener {
    /**
     * Filled from the arguments in onCreateView; the copy listener reads it when the button is
     * clicked.
     */
    public String text;

    public static QrTextResultFragment newInstance(String text) {
        QrTextResultFragment fragment = new QrTextResultFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading from the arguments rather than a constructor lets the text survive when the
        // system recreates the fragment.
        text = getArguments().getString("text");
        View v = inflater.inflate(R.layout.kakalib_dialog_qr_text_result, container, false);
        ImageView qrTypeImg = (ImageView) v.findViewById(R.id.qr_product_img);
        qrTypeImg.setImageResource(R.drawable.kakalib_text_icon);
        TextView qrContent = (TextView) v.findViewById(R.id.dailog_qr_content);
        ScanCodeUtil.setContentText(getActivity(), qrContent, text);
        ImageButton qrTextCopy = (ImageButton) v.findViewById(R.id.qr_text_copy);
        qrTextCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The boolean from copyToClipboard chooses between the success toast and the
                // failure toast.
                if (ScanCodeUtil.copyToClipboard(getActivity(), text)) {
                    TMToast.makeText(getActivity(), getActivity().getString(R.string.kakalib_copyed), Toast.LENGTH_SHORT).show();
                } else {
                    TMToast.makeText(getActivity(), getActivity().getString(R.string.kakalib_copyError), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Required by the implemented interface. No view in this layout registers the fragment itself,
     * because the copy button uses its own anonymous listener.
     */
    @Override
    public void onClick(View v) {

    }
}
