/*
 * Draws a two-stroke icon that morphs between the X and CHECK icon states by animating one float
 * from 0 to 2 with an ObjectAnimator. draw folds that value into a 0..1 pose, and the two line
 * helpers stretch and rotate each stroke by the pose around pivots fixed in the constructor.
 * animateIconState records a target, and start picks which half of the 0..2 range to run. When the
 * animator ends, its listener commits the target through setIconState, which holds the drawable at
 * the midpoint pose. All sizes come from dp values times a fixed scale, and the constant state
 * rebuilds a copy with the same sizes and icon state.
 */
package com.rendaro.alert.ui.views.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;

public class FloatingActionButtonDrawable extends Drawable implements Animatable
{
    

    /**
     * Base sizes in dp, each multiplied by DEFAULT_SCALE before use; at density 1 the 40dp bounds
     * become (int)(40 * 1.0526) = 42 px.
     */
    private static final int BASE_DRAWABLE_WIDTH = 40;
    private static final int BASE_DRAWABLE_HEIGHT = 40;
    private static final float DEFAULT_SCALE = 1.0526f;
    private static final int BASE_ICON_WIDTH = 20;
    
    
    private static final float CHECK_MIDDLE_ANGLE = 135;
    private static final float CHECK_BOTTOM_ANGLE = -45;
    /**
     * The animated value runs over 0..2 and draw mirrors anything above TRANSFORMATION_MID, so 0
     * and 2 give the same straight pose and 1 gives the fully bent one.
     */
    private static final float TRANSFORMATION_START = 0;
    private static final float TRANSFORMATION_MID = 1;
    private static final float TRANSFORMATION_END = 2;

    public enum IconState {X, CHECK}
    public enum AnimationState {
        X_CHECK,    // start X, end Check
        CHECK_X     // start Check, end X
    }

    /**
     * Serializes setIconState and animateIconState with each other; start, stop and the animator
     * listener do not take it themselves.
     */
    private final Object lock = new Object();
    private final Paint iconPaint = new Paint();

    private ObjectAnimator transformation;

    private float transformationValue = TRANSFORMATION_START;
    /**
     * Set by start and cleared by stop or the animator's end listener; start refuses to begin a
     * new run while it is true.
     */
    private boolean transformationRunning = false;

    private IconState currentIconState = IconState.X;
    /**
     * Null until animateIconState is first called, which is why start and newDrawable both check
     * it before use.
     */
    private IconState animatingIconState;
    /**
     * Selects the drawing branch: X_CHECK bends the strokes by the animated value, while CHECK_X
     * draws both strokes straight whatever the value.
     */
    private AnimationState animationState = AnimationState.X_CHECK;

    private static final int DEFAULT_TRANSFORM_DURATION = 600;
    private FloatingActionButtonDrawable.MaterialMenuState materialMenuState;
    private final int width;
    private final int height;

    private final float iconWidth;

    private final float dip1;
    private final float dip2;
    private final float dip4;
    private final float dip5;
    private final float dip6;
    private final float dip8;
    private final float diph;
    
    /**
     * The centre for both axes is taken from the width alone; with a 42 px width it is 21.
     */
    private int halfDimension;
    
    /**
     * Each resting stroke spans halfDimension plus or minus section: with 21 and 7 that is 14 to
     * 28.
     */
    private final int section;
    private final int halfDimPlusSection;
    private final int halfDimMinSection;

    /**
     * Pivot for the first stroke in X_CHECK; section/2 is integer division, so at density 1 this
     * is 21 + 3 + 1.05 = 25.05 across and 21 + 6.32 = 27.32 down.
     */
    private final float pivotXXCheck1;
    private final float pivotYXCheck1;

    /**
     * Pivot for the second stroke in X_CHECK, a little right of and just above the centre.
     */
    private final float pivotXXCheck2;
    private final float pivotYXCheck2;

    /**
     * Lets the ObjectAnimator read and write transformationValue through the private accessors;
     * each write triggers a redraw.
     */
    private final Property<FloatingActionButtonDrawable, Float> transformationProperty = new Property<FloatingActionButtonDrawable, Float>(Float.class, "transformation") {
        @Override
        public Float get(final FloatingActionButtonDrawable object) {
            return object.getTransformationValue();
        }

        @Override
        public void set(final FloatingActionButtonDrawable object, final Float value) {
            object.setTransformationValue(value);
        }
    };

    /**
     * Constructor for FloatingActionButtonDrawable
     * 
     * @param context The application's environment.
     * 
     */
    public FloatingActionButtonDrawable(final Context context) {

        final Resources resources = context.getResources();

        this.dip1 = dpToPx(resources, 1) * DEFAULT_SCALE;
        this.dip2 = dpToPx(resources, 2) * DEFAULT_SCALE;
        this.dip4 = dpToPx(resources, 4) * DEFAULT_SCALE;
        this.dip5 = dpToPx(resources, 5) * DEFAULT_SCALE;
        this.dip6 = dpToPx(resources, 6) * DEFAULT_SCALE;
        this.dip8 = dpToPx(resources, 8) * DEFAULT_SCALE;
        // Half of dip1, used in the second stroke's length and pivot.
        this.diph = dip1/2;

        this.width = (int) (dpToPx(resources, BASE_DRAWABLE_WIDTH) * DEFAULT_SCALE);
        this.height = (int) (dpToPx(resources, BASE_DRAWABLE_HEIGHT) * DEFAULT_SCALE);

        this.iconWidth = dpToPx(resources, BASE_ICON_WIDTH) * DEFAULT_SCALE;

        this.halfDimension = width / 2;

        section = halfDimension / 3;

        halfDimPlusSection = halfDimension + section;
        halfDimMinSection = halfDimension - section;

        pivotXXCheck1 = halfDimension + section/2 + dip1;
        pivotYXCheck1 = halfDimension + dip6;

        pivotXXCheck2 = halfDimension + dip5 + dip1/8 - diph/2;
        pivotYXCheck2 = halfDimension - dip1 + dip1/8;

        initPaint();

        initAnimations(DEFAULT_TRANSFORM_DURATION);

        this.materialMenuState = new FloatingActionButtonDrawable.MaterialMenuState();
    }

    /**
     * Used by newDrawable with sizes already in pixels; deriving dip2 to dip8 as multiples of dip1
     * gives the same values as the public constructor, since a dp conversion is a plain multiply
     * by density.
     */
    private FloatingActionButtonDrawable(final long transformDuration, final int width, final int height, final float iconWidth, final float dip1) {

        this.dip1 = dip1;
        this.dip2 = dip1 * 2;
        this.dip4 = dip1 * 4;
        this.dip5 = dip1 * 5;
        this.dip6 = dip1 * 6;
        this.dip8 = dip1 * 8;
        this.diph = dip1/ 2;

        this.width = width;
        this.height = height;

        this.iconWidth = iconWidth;

        this.halfDimension = width / 2;

        this.section = halfDimension / 3;

        this.halfDimPlusSection = halfDimension + section;
        this.halfDimMinSection = halfDimension - section;

        this.pivotXXCheck1 = halfDimension + section/2 + dip1;
        this.pivotYXCheck1 = halfDimension + dip6;

        this.pivotXXCheck2 = halfDimension + dip5 + dip1/8 - diph/2;
        this.pivotYXCheck2 = halfDimension - dip1 + dip1/8;

        initPaint();

        initAnimations((int) transformDuration);

        this.materialMenuState = new FloatingActionButtonDrawable.MaterialMenuState();
    }

    private void initPaint() {
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(dip2);
        iconPaint.setColor(Color.WHITE);
        // Bounds start at the intrinsic size; draw uses absolute coordinates and does not read the
        // bounds.
        setBounds(0, 0, width, height);
    }

    private void initAnimations(int transformDuration) {
        // start overwrites this range with setFloatValues before every run.
        transformation = ObjectAnimator.ofFloat(FloatingActionButtonDrawable.this,
                transformationProperty, TRANSFORMATION_START);
        transformation.setInterpolator(new DecelerateInterpolator(3));
        transformation.setDuration(transformDuration);
        // ObjectAnimator calls onAnimationEnd after a normal finish and also after end() or
        // cancel(), so animateIconState, stop and setIconState all rely on this listener to clear
        // the flag and commit the target.
        transformation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                transformationRunning = false;
                setIconState(animatingIconState);
            }
        });
    }

    /**
     * Draws the animations to the Canvas.
     * {@inheritDoc}
     * @param c The Canvas
     */
    @Override
    public void draw(final Canvas c) {

        // Example: a value of 1.4 gives a pose of 0.6; a CHECK to X run goes from 1 to 2, so the
        // pose moves from 1 back to 0.
        final float transformation =
                transformationValue <= TRANSFORMATION_MID ? transformationValue :
                        TRANSFORMATION_END - transformationValue;

        //first line
        drawFirstLine(c, transformation);

        //second line
        drawSecondLine(c, transformation);

    }

    /**
     * Saves the canvas without restoring it; drawSecondLine restores first, so the two must be
     * called as a pair and in this order.
     */
    private void drawFirstLine(Canvas c, float transformation) {
        c.save();

            switch (animationState) {

                case CHECK_X: {
                    // A zero rotation leaves the canvas as it is, so the vertical stroke stays
                    // straight from 14 to 28.
                    c.rotate(0, halfDimension, halfDimension);

                    c.drawLine(halfDimension, halfDimMinSection,
                            halfDimension, halfDimPlusSection, iconPaint);
                }
                break;

                case X_CHECK: {
                    // At pose 1 with a 42 px width, stopY1 = 28 - 5.26 = 22.74: the stroke is
                    // shortened and turned -45 degrees around the first pivot.
                    final float stopY1 = halfDimPlusSection - dip5 * transformation;
                    final float rotation1 = CHECK_BOTTOM_ANGLE * transformation;

                    c.rotate(rotation1, pivotXXCheck1, pivotYXCheck1);

                    c.drawLine(halfDimension, halfDimMinSection,
                            halfDimension, stopY1, iconPaint);
                }
                break;
            }
    }

    private void drawSecondLine(Canvas c, float transformation) {
        // Drops the first stroke's rotation so this stroke starts from the unrotated canvas.
        c.restore();

        c.save();

        switch (animationState) {

            case CHECK_X: {
                c.rotate(0, halfDimension, halfDimension);

                c.drawLine(halfDimMinSection, halfDimension,
                        halfDimPlusSection, halfDimension, iconPaint);
            }
            break;

            case X_CHECK: {
                // At pose 1 and density 1: start 14 + 4.21 = 18.21, stop 28 + 8.95 = 36.95, then
                // the stroke turns 135 degrees around the second pivot.
                final float startX2 = halfDimMinSection + dip4 * transformation;
                final float stopX2 = halfDimPlusSection + (dip8 + diph) * transformation;
                final float rotation2 = CHECK_MIDDLE_ANGLE * transformation;

                c.rotate(rotation2, pivotXXCheck2, pivotYXCheck2);

                c.drawLine(startX2, halfDimension,
                        stopX2, halfDimension, iconPaint);
            }
            break;
        }
        c.restore();

    }

    @Override
    public void setAlpha(final int alpha) {
        // Alpha and the colour filter go to the single paint, so both strokes change together.
        this.iconPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        this.iconPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Jumps to a state with no animation: X selects CHECK_X with its straight strokes, CHECK sets
     * pose 1 for the full X_CHECK shape. When the state already matches, it only stops a running
     * animation.
     */
    private void setIconState(final IconState iconState) {
        synchronized (lock) {
            if (transformationRunning) {
                // cancel() delivers onAnimationEnd, so the listener's nested setIconState runs
                // first; Java monitors are reentrant, and since the listener already cleared the
                // flag, the nested call does not cancel again.
                transformation.cancel();
                transformationRunning = false;
            }

            if (currentIconState != iconState) {
                switch (iconState) {
                    case X:
                        animationState = AnimationState.CHECK_X;
                        transformationValue = TRANSFORMATION_MID;
                        break;
                    case CHECK:
                        animationState = AnimationState.X_CHECK;
                        transformationValue = TRANSFORMATION_MID;
                        break;
                }

                currentIconState = iconState;
                invalidateSelf();
            }
        }
    }

    /**
     * A running animation is ended first, which commits its target through the listener; start
     * then runs toward the new state and does nothing if it equals the committed one.
     */
    public void animateIconState(final IconState state) {
        synchronized (lock) {
            if (transformationRunning) {
                transformation.end();
            }

            animatingIconState = state;
            start();
        }
    }



    private Float getTransformationValue() {
        return transformationValue;
    }

    private void setTransformationValue(final Float value) {
        transformationValue = value;
        invalidateSelf();
    }

    /**
     * Returns true for X to CHECK (runs 0 to 1) and false for CHECK to X (runs 1 to 2, drawn
     * mirrored); both use X_CHECK, so one bending path plays forward or backward. start only calls
     * this with a non-null target that differs from the current state, which for this two-value
     * enum leaves just these two cases.
     */
    private boolean resolveTransformation() {
        final boolean reverse;
        final boolean isCurrentX = currentIconState == IconState.X;
        final boolean isCurrentCheck = currentIconState == IconState.CHECK;
        final boolean isAnimatingX = animatingIconState == IconState.X;
        final boolean isAnimatingCheck = animatingIconState == IconState.CHECK;
        if (isCurrentX && isAnimatingCheck) {
            reverse = true;
            animationState = AnimationState.X_CHECK;
        }  else if (isCurrentCheck && isAnimatingX) {
            reverse = false;
            animationState = AnimationState.X_CHECK;
        } else {
            throw new IllegalStateException(
                    String.format("Animating from %s to %s is not supported", currentIconState, animatingIconState));
        }
        return reverse;
    }

    @Override
    public void start() {
        if (!transformationRunning && animatingIconState != null && animatingIconState != currentIconState) {
            transformationRunning = true;
            final boolean reverse = resolveTransformation();
            // Example: CHECK to X gives reverse false, so the animator runs from 1 to 2.
            transformation.setFloatValues(reverse ? TRANSFORMATION_START : TRANSFORMATION_MID,
                    reverse ? TRANSFORMATION_MID : TRANSFORMATION_END);
            transformation.start();

            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        // If the animator is running, end() jumps to its final value and the listener commits the
        // target; otherwise only the flag is cleared.
        invalidateSelf();
        if (isRunning()) {
            if (transformation.isRunning()) {
                transformation.end();
            } else {
                transformationRunning = false;
                invalidateSelf();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return transformationRunning;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public ConstantState getConstantState() {
        // Changing configurations are refreshed on every call, so the returned holder reflects the
        // drawable's current value.
        this.materialMenuState.changingConfigurations = getChangingConfigurations();
        return materialMenuState;
    }

    @Override
    public Drawable mutate() {
        this.materialMenuState = new FloatingActionButtonDrawable.MaterialMenuState();
        return this;
    }

    /**
     * A non-static inner class, so newDrawable reads the enclosing drawable's current duration,
     * sizes and icon states.
     */
    private final class MaterialMenuState extends ConstantState {

        private int changingConfigurations;

        @Override
        public Drawable newDrawable() {
            final FloatingActionButtonDrawable mutatingDrawable =
                    new FloatingActionButtonDrawable(transformation.getDuration(), width, height, iconWidth, dip1
                    );
            // The copy shows the last requested target if there is one, otherwise the current
            // state, with no animation.
            mutatingDrawable.setIconState(animatingIconState != null ? animatingIconState : currentIconState);
            return mutatingDrawable;
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }
    }

    /**
     * A dp conversion multiplies by the display density: 40 dp at density 2 gives 80 px.
     */
    private static float dpToPx(final Resources resources, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }
}
