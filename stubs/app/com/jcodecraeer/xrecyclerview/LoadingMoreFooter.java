// Stand-in for the XRecyclerView library: the footer shown below the list's last item.
// setState: 0 loading (shown), 1 complete (hidden).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingMoreFooter extends TextView {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;

    public LoadingMoreFooter(Context context) {
        super(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    /**
     * Any other state, such as the library's 2 (no more), leaves the footer as it is here.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                setText("正在加载...");
                setVisibility(VISIBLE);
                break;
            case STATE_COMPLETE:
                setVisibility(GONE);
                break;
        }
    }
}
