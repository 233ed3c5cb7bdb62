package com.rendaro.alert.ui.views.fab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * The round button of the home screen. Its icon is a FloatingActionButtonDrawable that morphs
 * between the plus (list) and the check (editor). In the list it steps aside on its own: it is
 * lifted above a snackbar and moved out of sight while the list scrolls down.
 * <p>
 * Those moves set translationY and count from the place the layout gives the button, which must
 * be its place in the list. HomeActivity moves it between list and editor by setting y itself;
 * the static flags tell this class which of the two screens is shown and where the button is.
 */
public class FloatingActionButton extends AppCompatImageButton {
    private static final int MOVE_DURATION = 250;
    /** Height of a one-line snackbar, used when the shown snackbar cannot be measured. */
    private static final int SNACKBAR_HEIGHT_DP = 48;

    /** True while the alarm list is shown; only then does the button step aside. */
    public static boolean sShouldAnimate = true;
    /** False while the button is lifted above a snackbar. */
    public static boolean sIsFabDown = true;
    /** False while the button is moved out of sight because the list scrolled down. */
    public static boolean sIsFabVisible = true;

    private float mSnackbarOffset;
    private ObjectAnimator mMoveAnimator;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.imageButtonStyle);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A new button stands at its place in the list.
        sShouldAnimate = true;
        sIsFabDown = true;
        sIsFabVisible = true;
    }

    /**
     * Morphs the icon to the check (true) or back to the plus (false). HomeActivity calls this as
     * it switches between list and editor and moves the button itself, so a move of this class
     * that is still running is stopped first.
     */
    public void animateFabDrawable(boolean toCheck) {
        cancelMove();

        Drawable drawable = getDrawable();
        if (drawable instanceof FloatingActionButtonDrawable) {
            ((FloatingActionButtonDrawable) drawable).animateIconState(toCheck
                    ? FloatingActionButtonDrawable.IconState.CHECK
                    : FloatingActionButtonDrawable.IconState.X);
        }
    }

    /**
     * Lifts the button by the height of the shown snackbar (true) or lowers it again (false).
     */
    public void moveFabBecauseOfSnackBar(boolean moveUp) {
        // Nothing to do outside the list or when the button is already there.
        if (!sShouldAnimate || sIsFabDown != moveUp) {
            return;
        }

        if (moveUp) {
            mSnackbarOffset = getSnackbarHeight();
        }
        sIsFabDown = !moveUp;
        moveToState();
    }

    /**
     * Moves the button out of sight below its parent (true) or back (false) as the list scrolls.
     * Repeated calls in the same direction do nothing.
     */
    public void onMoveFabBecauseOfListScroll(boolean moveDown) {
        if (!sShouldAnimate || sIsFabVisible != moveDown) {
            return;
        }

        sIsFabVisible = !moveDown;
        moveToState();
    }

    private void moveToState() {
        float translationY;
        if (!sIsFabVisible) {
            translationY = getHiddenOffset();
        } else if (!sIsFabDown) {
            translationY = -mSnackbarOffset;
        } else {
            translationY = 0;
        }

        cancelMove();
        // An ObjectAnimator of its own: the view's animate() keeps the listener HomeActivity set
        // on it for its own moves.
        mMoveAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY);
        mMoveAnimator.setDuration(MOVE_DURATION);
        mMoveAnimator.setInterpolator(sIsFabVisible ? new DecelerateInterpolator() : new AccelerateInterpolator());
        mMoveAnimator.start();
    }

    private void cancelMove() {
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }
    }

    /**
     * The translation that puts the button's top on its parent's bottom edge.
     */
    private float getHiddenOffset() {
        ViewParent parent = getParent();
        if (parent instanceof View && ((View) parent).getHeight() > 0) {
            return ((View) parent).getHeight() - getTop();
        }
        return getHeight() * 2;
    }

    /**
     * The height of the snackbar on screen, or of a one-line one if none can be found.
     */
    private float getSnackbarHeight() {
        View snackbarText = getRootView().findViewById(android.support.design.R.id.snackbar_text);
        if (snackbarText != null) {
            for (ViewParent parent = snackbarText.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof Snackbar.SnackbarLayout) {
                    int height = ((View) parent).getHeight();
                    if (height > 0) {
                        return height;
                    }
                    break;
                }
            }
        }
        return SNACKBAR_HEIGHT_DP * getResources().getDisplayMetrics().density;
    }
}
