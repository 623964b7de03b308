/*
 * Shows a product lookup error with the message and the scanned code, and offers a search button.
 * It also reports to TrackerManager how long the dialog lived. createTime is stamped in onCreate
 * and read in onDestroy, so the reported stay covers the whole fragment lifetime, not only the
 * time it was on screen.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

import unnamed.NavigationUtils;
import unnamed.ResourceUtils;
import com.cyrarex.kakalib.TrackerManager;

public class KakaLibServerErrorDialogFragment extends KaDialogFragment {

	/**
	 * One page name is shared by the stay report in onDestroy and the event tracked on the search
	 * click.
	 */
	private String pageName = "huoyansdk_barcode_nobarcode";


    /**
     * Holds milliseconds from System.currentTimeMillis(); for example, created at 1000 and
     * destroyed at 4500 reports a stay of 3500.
     */
    private long createTime = 0;


    public static KakaLibServerErrorDialogFragment newInstance(String error,String productCode) {
    	KakaLibServerErrorDialogFragment fragment=new KakaLibServerErrorDialogFragment();
    	
    	Bundle bundle=new Bundle();
    	bundle.putString("Error", error);
		bundle.putString("productCode", productCode);
    
    	fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
    }
 
    @Override
    public void onResume() {

        super.onResume();
        
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The elapsed milliseconds are narrowed to int before being passed to the tracker.
        TrackerManager.getInstance().trackPageStay(pageName, (int) (System.currentTimeMillis() - createTime));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Both values come from the Bundle that newInstance built, under the keys "Error" and
    	// "productCode".
    	String error = getArguments().getString("Error");
		String productCode = getArguments().getString("productCode");
    	
    	
    	View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "kakalib_product_server_error_dialog",R.layout.kakalib_product_server_error_dialog), container, false);
    	
        TextView textViewProductErrorTitle = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "textViewProductErrorTitle", R.id.textViewProductErrorTitle));
        textViewProductErrorTitle.setText(error);

        TextView textViewProductErrorBarcode = (TextView) v.findViewById(ResourceUtils.getId(getActivity(), "textViewProductErrorBarcode", R.id.textViewProductErrorBarcode));;
        textViewProductErrorBarcode.setText(productCode);

        // The click is tracked before navigation, and the dialog dismisses itself only after
        // opening the page.
        v.findViewById(ResourceUtils.getId(getActivity(), "buttonProductError2Search", R.id.buttonProductError2Search)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrackerManager.getInstance().trackEvent(pageName, "huoyansdk_barcode_nobarcode_search");
				
				NavigationUtils.openPage(getActivity(), null);
				KakaLibServerErrorDialogFragment.this.dismiss();
			}
		});
		
        return v;
    }

    @Override
    public void onClick(View v) {


    }

  
}
