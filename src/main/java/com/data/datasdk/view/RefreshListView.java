/*
 * Follows touch gestures with a small state machine: NONE moves to PULL or RELEASE while dragging,
 * and to REFLASHING after letting go past the threshold. Progress is shown by changing the
 * header's top padding. onScroll keeps the first visible position, so a pull only starts at the
 * list's top. The state stays REFLASHING, and new pulls are ignored, until the owner calls
 * reflashComplete.
 */
package com.data.datasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull to refresh: pulled down at the top past the header's height and let go, it
 * shows the "refreshing" header and calls onReflash(); reflashComplete() hides the header again.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFLASHING = 3;

    private TextView header;
    private int headerHeight;
    private int firstVisibleItem;
    private boolean tracking;
    private float startY;
    private int state = NONE;
    private IReflashListener iReflashListener;

    public interface IReflashListener {
        void onReflash();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        header.setPadding(0, padding, 0, padding);
        header.setText("下拉刷新");
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measured once with both 15dp paddings, so headerHeight is the text height plus twice the
        // padding.
        headerHeight = header.getMeasuredHeight();
        // Hides the header by shrinking it to zero height, as worked through in setHeaderTop.
        setHeaderTop(-headerHeight);
        // Not selectable, so taps on the header are not treated as list item clicks.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setIReflashListener(IReflashListener iReflashListener) {
        this.iReflashListener = iReflashListener;
    }

    /** Hides the header after a refresh. */
    public void reflashComplete() {
        state = NONE;
        tracking = false;
        header.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    private void setHeaderTop(int top) {
        // The header's height becomes headerHeight + top. With 30px paddings and 40px text,
        // headerHeight is 100: top -100 gives height 0, -40 shows 60px, and 0 shows the whole
        // header.
        header.setPadding(header.getPaddingLeft(), top + header.getPaddingBottom(),
                header.getPaddingRight(), header.getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Position 0 is the header itself, so 0 means the list is scrolled to its top.
                if (firstVisibleItem == 0 && state != REFLASHING) {
                    tracking = true;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    int space = (int) (ev.getY() - startY);
                    // Dragging above the start point is clamped to 0, so the header never goes
                    // below fully hidden.
                    setHeaderTop(Math.max(space, 0) - headerHeight);
                    // With headerHeight 100, a 60px drag is PULL and a 150px drag is RELEASE.
                    state = space > headerHeight ? RELEASE : PULL;
                    header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (state == RELEASE) {
                    state = REFLASHING;
                    header.setText("正在刷新...");
                    setHeaderTop(0);
                    if (iReflashListener != null) {
                        iReflashListener.onReflash();
                    }
                } else if (state == PULL) {
                    // A short pull snaps the header back without refreshing. In state NONE there
                    // is nothing to undo.
                    reflashComplete();
                }
                break;
        }
        // The event always reaches the list as well, so it keeps scrolling during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

}
