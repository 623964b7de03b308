package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Plain stand-in for the library's ListView form (see {@link PullToRefreshBase}). Like the library,
 * it gives the ListView one header view (the pull-from-start indicator, empty here), so list
 * positions start at 1; the end label sits below the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView endLabel;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        endLabel = new TextView(context);
        endLabel.setGravity(Gravity.CENTER);
        addView(endLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.addHeaderView(new View(context), null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int last = list.getLastVisiblePosition();
        if (list.getChildCount() == 0 || last < list.getCount() - 1) {
            return list.getChildCount() == 0;
        }
        return list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
    }

    /** The end label: "pull up", "release" or "no more", as the model set them. */
    public CharSequence getEndLabel() {
        return endLabel.getText();
    }

    @Override
    protected void updateEndLabel(CharSequence label, boolean visible) {
        if (endLabel != null) {
            endLabel.setText(label);
            endLabel.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
