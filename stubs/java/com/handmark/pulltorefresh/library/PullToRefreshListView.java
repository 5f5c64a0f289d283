// Stand-in for Android-PullToRefresh: a ListView refreshed by a drag at its edges.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
        // An empty header row stands where the pull indicator sits, so the adapter's rows start
        // at list position 1 (item clicks read row position - 1).
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView.addHeaderView(header, null, false);
    }

    /**
     * The list shows its start when its first row below the empty header is at the top: outside
     * touch mode a list selects that row and may scroll the header (0 px high) off the top.
     */
    @Override
    protected boolean isReadyForPullStart() {
        View first = mRefreshableView.getChildAt(0);
        return first == null || (mRefreshableView.getFirstVisiblePosition() <= mRefreshableView.getHeaderViewsCount()
                && first.getTop() >= mRefreshableView.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
