// Stand-in for android.support.wearable.view.WatchViewStub of the wearable UI support library
// (com.google.android.support:wearable), which no registry serves: a FrameLayout that inflates its
// app:rectLayout or app:roundLayout, whichever fits the screen's shape.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rendaro.alert.R;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int mRectLayout;
    private final int mRoundLayout;
    private boolean mInflated;
    private OnLayoutInflatedListener mListener;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WatchViewStub, defStyle, 0);
        mRectLayout = a.getResourceId(R.styleable.WatchViewStub_rectLayout, 0);
        mRoundLayout = a.getResourceId(R.styleable.WatchViewStub_roundLayout, 0);
        a.recycle();
    }

    /**
     * The listener is called once the layout is inflated; when that has already happened, it is
     * called at once.
     */
    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mListener = listener;
        if (mInflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflated on attach, as the screen shape is known by then and the activity has finished
        // onCreate (its listener and fields are set).
        if (!mInflated) {
            inflateLayout();
        }
    }

    private void inflateLayout() {
        boolean round = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getResources().getConfiguration().isScreenRound();
        int layout = round ? mRoundLayout : mRectLayout;
        if (layout == 0) {
            layout = round ? mRectLayout : mRoundLayout;
        }
        if (layout == 0) {
            throw new IllegalStateException("WatchViewStub needs app:rectLayout or app:roundLayout");
        }
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        mInflated = true;
        if (mListener != null) {
            mListener.onLayoutInflated(this);
        }
    }
}
