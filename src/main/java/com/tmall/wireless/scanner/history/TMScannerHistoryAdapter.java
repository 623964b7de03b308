/*
 * Feeds scan history rows to a ListView, keeping its own reference to the list it was built with
 * and answering getCount, getItem and isEmpty from that list instead of the base adapter's.
 * Mutators change that list in place and then call notifyDataSetChanged, and getView fills each
 * row from HistoryTitleHelper and the item's URL and image.
 */
package com.tmall.wireless.scanner.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;
import com.tmall.wireless.ui.widget.TMImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryTitleHelper;
import unnamed.ScanResult;

public class TMScannerHistoryAdapter extends ArrayAdapter<ScanResult> {

	/**
	 * Row layout, passed to the base constructor and inflated by getView.
	 */
	private static final int mResource = R.layout.tm_scanner_view_history_item;

	List<ScanResult> selected;

	public boolean isAllChecked;

	protected LayoutInflater mInflater;

	private Context mContext = null;

	private List<ScanResult> scanHistoryInfoList = null;

	class ViewHolder {
		TMImageView pic;

		TextView content;
		TextView title;
	}

	/**
	 * Stores the caller's list itself, not a copy, so remove and removeList here also change the
	 * list the caller holds.
	 */
	public TMScannerHistoryAdapter(final Context context, final List<ScanResult> items) {
		super(context, mResource, items);
		mContext = context;
		this.scanHistoryInfoList = items;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (scanHistoryInfoList != null ? scanHistoryInfoList.size() : 0);
	}

	/**
	 * Replaces the contents: clears first, then copies in the given entries; null input leaves the
	 * list empty, and a null list is left alone.
	 */
	private void addAll(final List<ScanResult> scanHistoryInfos) {
		if (scanHistoryInfoList != null) {
			scanHistoryInfoList.clear();
			if (scanHistoryInfos != null) {
				scanHistoryInfoList.addAll(scanHistoryInfos);
			}
		}
	}

	@Override
	public ScanResult getItem(final int position) {
		// A position outside the list makes List.get throw; a null list gives null.
		return (scanHistoryInfoList != null ? scanHistoryInfoList.get(position) : null);
	}

	public void changeData(final List<ScanResult> scanHistoryInfos, final String selectedId, final String skuid) {
		if (scanHistoryInfoList == null) {
			scanHistoryInfoList = new ArrayList<ScanResult>();
		}
		addAll(scanHistoryInfos);
		selectedItem(selectedId, skuid);
		notifyDataSetChanged();
	}

	/**
	 * List.remove drops only the first entry equal to the argument.
	 */
	public void remove(final ScanResult scanHistoryInfo) {
		if (scanHistoryInfoList != null) {
			scanHistoryInfoList.remove(scanHistoryInfo);
		}
		notifyDataSetChanged();
	}

	public void removeList(final List<ScanResult> scanHistoryInfolist) {
		if (scanHistoryInfoList != null) {
			// removeAll drops every entry equal to any in the given list.
			scanHistoryInfoList.removeAll(scanHistoryInfolist);
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isEmpty() {
		return (scanHistoryInfoList != null ? scanHistoryInfoList.isEmpty() : true);
	}

	private void selectedItem(final String shopid, final String itemid) {

	}

	public void add(final ScanResult scanHistoryInfo) {
		if (scanHistoryInfoList == null) {
			scanHistoryInfoList = new ArrayList<ScanResult>();
		}
		scanHistoryInfoList.add(scanHistoryInfo);
		notifyDataSetChanged();
	}

	/**
	 * Uses the view holder stored as the row's tag, so findViewById runs only when a row view is
	 * first inflated, not on each reuse.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder scanHistoryItem;
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
			scanHistoryItem = new ViewHolder();
			scanHistoryItem.pic = (TMImageView) convertView.findViewById(R.id.scanner_history_item_pic_image);
			scanHistoryItem.title = (TextView) convertView.findViewById(R.id.scanner_history_item_title);
			scanHistoryItem.content = (TextView) convertView.findViewById(R.id.scanner_history_item_content);
			convertView.setTag(scanHistoryItem);
		} else {
			scanHistoryItem = (ViewHolder) convertView.getTag();
		}
		ScanResult info = getItem(position);
		if (info != null) {
			scanHistoryItem.title.setText(HistoryTitleHelper.getTitle(info));
			scanHistoryItem.content.setText(info.getDisplayUrl());
			scanHistoryItem.pic.setImageUrl(info.imageUrl);
		}

		return convertView;
	}

	public void checkAll(final boolean isSelected) {
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, which the model checks for emptiness right after a removal.
	 */
	public List<ScanResult> getInfoList() {
		return scanHistoryInfoList;
	}
}
