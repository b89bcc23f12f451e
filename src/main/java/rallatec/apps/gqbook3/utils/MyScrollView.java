package rallatec.apps.gqbook3.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of every scroll change, so that a screen can keep the
 * current scroll offset.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged1(OnScrollViewListener v);
    }

    private OnScrollViewListener onScrollViewListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        onScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollViewListener != null) {
            onScrollViewListener.onScrollChanged1(onScrollViewListener);
        }
    }
}
