/*
 * Shows the items found for a scanned code, lets the user page through them and opens the detail
 * page for a tapped item. The activity calls loadData to copy the code, code type, first result
 * and source out of the intent data, then setupView to fill the title, image and list from that
 * result. A pull from the list end calls getNext, which runs LoadMoreTask for the next page; a
 * failed or empty page starts RefreshSearchTask instead, which searches by code again and replaces
 * the list. Both tasks share codeInfo, adapter, currentPage and isLoadFinished, and change them in
 * onPostExecute on the UI thread.
 */
package com.tmall.wireless.scanner.model;

import android.content.Intent;
import android.os.AsyncTask;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.core.TMIntentUtil;
import com.tmall.wireless.module.TMActivity;
import com.tmall.wireless.module.TMModel;
import com.tmall.wireless.scanner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BarCodeResult;
import unnamed.CodeInfo;
import unnamed.CodeTypeConverter;
import unnamed.ImageUrlUtils;
import unnamed.IntentUtils;
import unnamed.PageRequest;
import unnamed.PageResponse;
import unnamed.ResultAdapter;
import unnamed.SearchRequest;
import unnamed.SearchResponse;

/**
 * Registers itself in setupView as both the list's item click listener and the pull-to-refresh
 * listener.
 */
public class TMCameraScannerCodebarResultModel extends TMModel implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private static final long serialVersionUID = -7053222048542800688L;
    /**
     * Derived from the class name, and passed with BIND_NAME to the single BindingInfo built in
     * the constructor.
     */
    private static final int BIND_ID = TMCameraScannerCodebarResultModel.class.getName().hashCode();
    private static final String BIND_NAME = TMCameraScannerCodebarResultModel.class.getName();

    private PullToRefreshListView pullToRefreshlistView;
    private ImageView titleImage;
    private TextView titleTextView;
    private RelativeLayout titleView;
    private ImageView divider;
    private RelativeLayout emptyView;
    private ListView dataListView;
    /**
     * Allows one page load at a time. getNext clears it, and it is set back when a load's results
     * are applied or its fallback search ends.
     */
    private boolean isLoadFinished = true;
    /**
     * Number of the last page requested. It starts at 1 because the first page comes from the
     * intent, so the first load-more asks for page 2.
     */
    private int currentPage = 1;
    private TMActivity tmActivity;
    private ResultAdapter adapter;
    private ImagePoolBinder binder;

    public static final int PAGE_SIZE = 10;

    /**
     * Empty by default, but loadData stores null here when the intent data has no entry for the
     * key.
     */
    private String scanCodeType = "";
    private String code = "";
    private CodeInfo codeInfo;
    /**
     * Only the "kaka" source turns this off; the value is handed to every ResultAdapter this class
     * builds.
     */
    private boolean showSoldCount = true;
    private String source;

    public static final String KEY_CODE = "code";
    public static final String KEY_CODE_TYPE = "codeType";

    public TMCameraScannerCodebarResultModel(TMActivity activity) {
        super(activity, new BindingInfo[] { new BindingInfo(BIND_ID, BIND_NAME, 1, 2) });
        tmActivity = activity;
        // This binder loads the title image and is shared with each ResultAdapter for the row
        // images.
        binder = getDefaultBinder();
    }

    public void loadData() {
        Intent intent = tmActivity.getIntent();
        // The intent data is read as a map; the casts below throw ClassCastException if an entry
        // holds another type.
        Map<String, Object> data = (Map<String, Object>) TMIntentUtil.getData(intent);
        if (data != null) {
            code = (String) data.get(KEY_CODE);
            scanCodeType = (String) data.get(KEY_CODE_TYPE);
            codeInfo = (CodeInfo) data.get("barcode_search_result");
            source = (String) data.get("source");
        } else {
            // With no data the activity is finished and all fields keep their defaults.
            tmActivity.finish();
        }

    }

    /**
     * Needs the layout already set and loadData already run, since it reads source and codeInfo.
     */
    public void setupView() {
        emptyView = (RelativeLayout) findViewById(R.id.scan_empty_view);
        titleView = (RelativeLayout) findViewById(R.id.scan_result_title_view);
        divider = (ImageView) findViewById(R.id.scan_divider);
        tmActivity.setActionBarTitle(tmActivity.getString(R.string.tm_str_scan_bar_code_search));

        titleImage =  (ImageView) findViewById(R.id.scanner_codebar_item_pic_image);
        titleTextView = (TextView) findViewById(R.id.scanner_codebar_item_title);
        pullToRefreshlistView = (PullToRefreshListView) findViewById(R.id.search_codebar_list);
        pullToRefreshlistView.setOnRefreshListener(this); 

        dataListView = pullToRefreshlistView.getRefreshableView();
        // Compared without case; any other source leaves the pull mode unchanged and sold counts
        // shown.
        if(source!=null){
            if(source.equalsIgnoreCase("kaka")){
                //卡卡扫描不允许底部刷新
                pullToRefreshlistView.setMode(PullToRefreshBase.Mode.DISABLED);              
                showSoldCount = false;
            }else if(source.equalsIgnoreCase("tmall")){
                showSoldCount = true;
            }        
        }

        // A result with no title, or with no items, shows the empty view and hides the title and
        // divider; otherwise the reverse. With no codeInfo the layout's own visibility stays.
        if(codeInfo!=null){
            if (codeInfo.getTitle() == null
                    || codeInfo.getTitle().length() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.INVISIBLE);
            } else if (codeInfo.getItems() == null
                    || codeInfo.getItems().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.INVISIBLE);  
                divider.setVisibility(View.INVISIBLE);   
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.VISIBLE);  
                divider.setVisibility(View.VISIBLE);
            }
        }    

        if (codeInfo != null) {
            titleTextView.setText(codeInfo.getTitle());
            String newUrl = ImageUrlUtils.buildUrl(10, codeInfo.getPicPath());
            binder.setImageDrawable(newUrl, titleImage);
            List<CodeInfo.Item> itemList = codeInfo.getItems();
            adapter = new ResultAdapter(tmActivity, itemList, binder,showSoldCount);
        }
        // If codeInfo is null no adapter has been built yet, so the list is given a null adapter
        // and shows no rows.
        dataListView.setAdapter(adapter);
        dataListView.setOnItemClickListener(this);
        
        setupPullToRefreshlistView();
    }

    private void setupPullToRefreshlistView(){
        // When the result reports no more pages, both the pull and release labels at the list end
        // show the "no more" text; a null codeInfo gets the normal pull-up labels.
        if(codeInfo!=null&&!codeInfo.hasMore()){
            pullToRefreshlistView.setPullLabel(tmActivity.getString(R.string.tm_str_scan_barcode_result_nomore), PullToRefreshBase.Mode.PULL_FROM_END);            
            pullToRefreshlistView.setReleaseLabel(tmActivity.getString(R.string.tm_str_scan_barcode_result_nomore), PullToRefreshBase.Mode.PULL_FROM_END);
        }else{
            pullToRefreshlistView.setPullLabel(tmActivity.getString(R.string.tm_str_scan_barcode_result_pullup_text), PullToRefreshBase.Mode.PULL_FROM_END);            
            pullToRefreshlistView.setReleaseLabel(tmActivity.getString(R.string.tm_str_scan_barcode_result_pullup_refresh), PullToRefreshBase.Mode.PULL_FROM_END);  
        }
    }
    
    /**
     * Here is where you will load your data, updating your adapter and calling
     * {@link PullToRefreshListView#onRefreshComplete()} on complete
     */
    class RefreshSearchTask extends AsyncTask<Void, Void, SearchResponse> {

        /**
         * Runs off the UI thread. String.valueOf turns a null scanCodeType into the text "null"
         * before conversion.
         */
        @Override
        protected SearchResponse doInBackground(Void... params) {
            SearchRequest request = new SearchRequest();
            request.setCode(code);
            request.setCodeType(CodeTypeConverter.convert(String
                    .valueOf(scanCodeType)));
            return (SearchResponse) request.sendRequest();
        }

        /**
         * Only a result with a non-empty name replaces codeInfo, with a new adapter over its items,
         * and is page 1 again. isLoadFinished is set back either way.
         */
        protected void applySearchResult(SearchResponse result) {
            BarCodeResult barCodeResult = null;
            if (result != null) {
                barCodeResult = result.getBarCodeResult();
            }

            if (barCodeResult != null && barCodeResult.getName() != null
                    && barCodeResult.getName().length() != 0) {
                // The new result replaces every row loaded so far, including appended pages.
                codeInfo = new CodeInfo(barCodeResult);
                adapter = new ResultAdapter(tmActivity, codeInfo.getItems(), binder, showSoldCount);
                dataListView.setAdapter(adapter);
                currentPage = 1;
            }
            isLoadFinished = true;

            // Finish the refresh once the list has been refreshed.
            pullToRefreshlistView.onRefreshComplete();
        }

        @Override
        protected void onPostExecute(SearchResponse result) {
            // Runs on the UI thread, so the list and adapter can be changed here.
            applySearchResult(result);
            super.onPostExecute(result);
        }
    }

    class LoadMoreTask extends AsyncTask<Void, Void, PageResponse> {

        @Override
        protected PageResponse doInBackground(Void... params) {
            PageRequest request = new PageRequest();
            request.setCode(code);
            request.setPageSize(String.valueOf(PAGE_SIZE));
            // Uses currentPage as already raised by getNext, for example 2 on the first load-more.
            request.setPage(String.valueOf(currentPage));
            return (PageResponse) request.sendRequest();
        }

        @Override
        protected void onPostExecute(PageResponse result) {
            applyNextPage(result);
            super.onPostExecute(result);
        }

        /**
         * A failed, missing or empty page is not counted and falls back to a fresh search by code.
         * Otherwise the page is appended to the current result.
         */
        protected void applyNextPage(PageResponse result) {
            CodeInfo tempInfo = null;
            if (result != null) {
                tempInfo = result.getCodeInfo();
            }
            // Any of these cases counts as a failed page.
            if (result == null || !result.isSuccess() ||  tempInfo == null
                    || tempInfo.getItems() == null
                    || tempInfo.getItems().isEmpty()) {
                // Undoes the increment from getNext, for example 2 back to 1. isLoadFinished stays
                // false until the fallback search ends.
                currentPage--;
                new RefreshSearchTask().execute();
            } else if (codeInfo != null) {
                codeInfo.append(tempInfo);
                // Tells the adapter its data changed, so the list redraws with the appended rows.
                adapter.notifyDataSetChanged();
                isLoadFinished = true;
                // finish the pull-up refresh when complete
                pullToRefreshlistView.onRefreshComplete();
            }
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {     
        //do nothing
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull from the list end goes through the same gate in getNext.
        getNext();
    }
    
    private void getNext() {
        // A load starts only when none is running, a result exists and it reports more pages.
        if (isLoadFinished && codeInfo != null && codeInfo.hasMore()) {
            isLoadFinished = false;
            // Incremented before the task starts, because the background thread reads
            // currentPage.
            currentPage++;
            new LoadMoreTask().execute();
        } else {
            // Refreshes the labels so "no more" shows when needed, and ends the refresh so the
            // pull indicator does not stay open.
            setupPullToRefreshlistView();
            pullToRefreshlistView.onRefreshComplete();
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     *      android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 is skipped and later positions move down by one before the adapter lookup, so
        // position 3 reads item 2.
        int listIndex = position - 1;
        if (listIndex >= 0) {
            CodeInfo.Item actioninfo = adapter.getItemInfo(listIndex);
            // Only items with a non-empty item id open a detail page.
            if (actioninfo != null && actioninfo.getItemId() != null
                    && !"".equals(actioninfo.getItemId())) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("itemId",
                        actioninfo.getItemId());
                // The id is passed under "itemId" to an intent built for "itemDetail".
                TMBaseIntent intent = IntentUtils.createIntent(this.activity,
                        "itemDetail", map);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Looks views up in the activity's layout, which is why setContentView must come before
     * setupView.
     */
    private View findViewById(final int id) {
        return tmActivity.findViewById(id);
    }
}
