// Stand-in for the maker's pull-to-refresh container XRefreshView: pull down to refresh, scroll or pull up at the end to load more.
package com.intest.android.refreshandloadlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (declared inside it in the layout). A small header at the top shows the
 * pull, refresh and result state; a footer at the bottom shows loading more.
 */
public class XRefreshView extends FrameLayout {

    /** The app overrides onRefresh() and onLoadMore(boolean). */
    public static class SimpleXRefreshListener {

        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private SimpleXRefreshListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mAutoLoadMore = true;
    private boolean mMoveFootWhenDisablePullLoadMore = true;
    private int mPinnedTime = 1000;

    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;

    private final LinearLayout mHeader;
    private final ImageView mResultIcon;
    private final TextView mHeaderText;
    private final TextView mFooter;
    /** The list (or other scrolling view) whose top and end are watched. */
    private View mTarget;

    private final int mTouchSlop;
    private final float mThreshold;
    private float mDownY;
    private int mPull = PULL_NONE;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing) {
                mHeader.setVisibility(View.GONE);
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * context.getResources().getDisplayMetrics().density;

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mHeader.setPadding(pad, pad, pad, pad);
        mResultIcon = new ImageView(context);
        mResultIcon.setVisibility(View.GONE);
        mHeader.addView(mResultIcon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(pad, 0, 0, 0);
        mHeader.addView(mHeaderText);
        mHeader.setVisibility(View.GONE);
        mHeader.setBackgroundColor(0xFFEEEEEE);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setText("正在加载...");
        mFooter.setVisibility(View.GONE);
        mFooter.setBackgroundColor(0xFFEEEEEE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            mTarget = findList(content);
            if (mTarget == null) {
                mTarget = content;
            }
            if (mTarget instanceof AbsListView) {
                // The app sets no scroll listener of its own on these lists.
                ((AbsListView) mTarget).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        mScrollState = scrollState;
                        if (scrollState == SCROLL_STATE_IDLE && atEnd(view)) {
                            startLoadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Only while the user scrolls: layout passes also report scrolls.
                        if (mAutoLoadMore && mScrollState != SCROLL_STATE_IDLE && atEnd(view)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The first list inside view (view itself included), or null. */
    private static View findList(View view) {
        if (view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean atEnd(AbsListView view) {
        int total = view.getCount();
        return total > 0 && view.getLastVisiblePosition() >= total - 1;
    }

    /** direction -1: can the content scroll further up; 1: further down. */
    private boolean canScroll(int direction) {
        return mTarget != null && mTarget.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mPull == PULL_NONE && !mRefreshing && !mLoadingMore) {
                    if (dy > mTouchSlop && mPullRefreshEnable && !canScroll(-1)) {
                        mPull = PULL_DOWN;
                    } else if (dy < -mTouchSlop && mPullLoadEnable && !canScroll(1)) {
                        mPull = PULL_UP;
                    }
                    if (mPull != PULL_NONE) {
                        // The children lose the gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPull == PULL_DOWN) {
                    removeCallbacks(mHideHeader);
                    mResultIcon.setVisibility(View.GONE);
                    mHeaderText.setText(dy > mThreshold ? "松开刷新" : "下拉刷新");
                    mHeader.setVisibility(View.VISIBLE);
                    return true;
                }
                if (mPull == PULL_UP) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = ev.getY() - mDownY;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int pull = mPull;
                mPull = PULL_NONE;
                if (pull == PULL_DOWN) {
                    if (up && dy > mThreshold) {
                        startRefresh();
                    } else {
                        mHeader.setVisibility(View.GONE);
                    }
                    return true;
                }
                if (pull == PULL_UP) {
                    if (up && -dy > mThreshold) {
                        startLoadMore();
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        mRefreshing = true;
        mResultIcon.setVisibility(View.GONE);
        mHeaderText.setText("正在刷新...");
        mHeader.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooter.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    /**
     * Ends a refresh started by a pull; the header then shows the result (and the result icon) for
     * the pinned time. Without a refresh running nothing shows.
     */
    public void stopRefresh(boolean success) {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeaderText.setText(success ? "刷新成功" : "刷新失败");
        mResultIcon.setVisibility(mResultIcon.getDrawable() != null ? View.VISIBLE : View.GONE);
        removeCallbacks(mHideHeader);
        postDelayed(mHideHeader, mPinnedTime);
    }

    public void stopLoadMore(boolean hideFooter) {
        mLoadingMore = false;
        mFooter.setVisibility(View.GONE);
    }

    /** Icon for the result of the last refresh, shown in the header next to the result text. */
    public void setRefreshResultIcon(Drawable icon) {
        mResultIcon.setImageDrawable(icon);
        if (!mRefreshing && mHeader.getVisibility() == View.VISIBLE) {
            mResultIcon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        }
    }

    /** How long, in ms, the header stays after a refresh ends. */
    public void setPinnedTime(int time) {
        mPinnedTime = time;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** Kept only: the footer here is an overlay that never moves. */
    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
        mMoveFootWhenDisablePullLoadMore = move;
    }

    /** When true, loading starts as soon as the list is scrolled to its last item. */
    public void setAutoLoadMore(boolean auto) {
        mAutoLoadMore = auto;
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }
}
