/*
 * Draws a two-stroke white icon that is either a cross of one vertical and one horizontal bar or a
 * check mark, and animates between them as an Animatable drawable. One float, transformationValue,
 * runs from 0 to 2, and draw folds it into a ratio from 0 to 1. The two line-drawing methods use
 * that ratio to rotate and stretch each stroke about fixed pivots. animateIconState records a
 * target and calls start, which picks the value range. The animator's end listener then commits
 * the target through setIconState. A ConstantState rebuilds copies with the same pixel sizes.
 */
package com.rendaro.alert.ui.views;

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

public class FloatingActionButtonDrawable extends Drawable implements Animatable {

  /**
   * Sizes in dp; the public constructor converts each to pixels and scales it by DEFAULT_SCALE.
   */
  private static final int BASE_DRAWABLE_WIDTH = 40;
  private static final int BASE_DRAWABLE_HEIGHT = 40;
  private static final int BASE_ICON_WIDTH = 20;
  private static final int DEFAULT_TRANSFORM_DURATION = 600;
  private static final float DEFAULT_SCALE = 1.0526f;
  /**
   * transformationValue spans START to END; in X_CHECK mode both ends give ratio 0, the cross, and
   * MID gives ratio 1, the check.
   */
  private static final float TRANSFORMATION_START = 0f;
  private static final float TRANSFORMATION_MID = 1f;
  private static final float TRANSFORMATION_END = 2f;
  private static final float CHECK_BOTTOM_ANGLE = -45f;
  private static final float CHECK_MIDDLE_ANGLE = 135f;

  private final Object lock = new Object();
  private final Paint iconPaint = new Paint();
  private final float dip1;
  private final float dip2;
  private final float dip4;
  private final float dip5;
  private final float dip6;
  private final float dip8;
  private final float diph;
  private final int width;
  private final int height;
  private final float iconWidth;

  private int halfDimension;
  private final int section;

  private final int halfDimPlusSection;
  private final int halfDimMinSection;

  private final float pivotXXCheck1;
  private final float pivotYXCheck1;

  private final float pivotXXCheck2;
  private final float pivotYXCheck2;

  private ObjectAnimator transformation;
  private float transformationValue = TRANSFORMATION_START;
  private boolean transformationRunning = false;
  /**
   * The state the icon rests in; animatingIconState holds the requested target and keeps it after
   * the animation ends.
   */
  private IconState currentIconState = IconState.X;
  private IconState animatingIconState;
  /**
   * X_CHECK bends the strokes with the ratio; CHECK_X ignores the ratio and always draws the plain
   * cross.
   */
  private AnimationState animationState = AnimationState.X_CHECK;
  private MaterialMenuState materialMenuState;

  public enum IconState {
    X,
    CHECK
  }

  public enum AnimationState {
    X_CHECK,
    CHECK_X
  }

  /**
   * Lets the ObjectAnimator reach the private getter and setter; every set invalidates, so each
   * animation frame redraws.
   */
  private final Property<FloatingActionButtonDrawable, Float> transformationProperty = new Property<FloatingActionButtonDrawable, Float>(Float.class, "transformation") {
    @Override public Float get(FloatingActionButtonDrawable object) {
      return object.getTransformationValue();
    }

    @Override public void set(FloatingActionButtonDrawable object, Float value) {
      object.setTransformationValue(value);
    }
  };

  public FloatingActionButtonDrawable(Context context) {
    Resources resources = context.getResources();
    this.dip1 = dpToPx(resources, 1) * DEFAULT_SCALE;
    this.dip2 = dpToPx(resources, 2) * DEFAULT_SCALE;
    this.dip4 = dpToPx(resources, 4) * DEFAULT_SCALE;
    this.dip5 = dpToPx(resources, 5) * DEFAULT_SCALE;
    this.dip6 = dpToPx(resources, 6) * DEFAULT_SCALE;
    this.dip8 = dpToPx(resources, 8) * DEFAULT_SCALE;
    this.diph = dip1/2;
    // Example at density 2: 40 dp is 80 px, times 1.0526 is 84.2, truncated to 84. That gives
    // halfDimension 42 and section 14, so the bars run from 28 to 56.
    this.width = (int) (dpToPx(resources, BASE_DRAWABLE_WIDTH) * DEFAULT_SCALE);
    this.height = (int) (dpToPx(resources, BASE_DRAWABLE_HEIGHT) * DEFAULT_SCALE);
    this.iconWidth = dpToPx(resources, BASE_ICON_WIDTH) * DEFAULT_SCALE;

    this.halfDimension = width/2;
    this.section = halfDimension/3;
    this.halfDimPlusSection = halfDimension + section;
    this.halfDimMinSection = halfDimension - section; //Lines sections/width as the center

    //Check animation pivot points
    pivotXXCheck1 = halfDimension + section/2 + dip1;
    pivotYXCheck1 = halfDimension + dip6;

    pivotXXCheck2 = halfDimension + dip5 + dip1/8 - diph/2;
    pivotYXCheck2 = halfDimension - dip1   + dip1/8;

    initPaint();
    initAnimations(DEFAULT_TRANSFORM_DURATION);
    materialMenuState = new MaterialMenuState();
  }

  /**
   * Used by newDrawable with sizes already in pixels. Deriving the spacings as multiples of dip1
   * matches the public constructor, because the dp-to-pixel conversion is linear.
   */
  private FloatingActionButtonDrawable(long transformDuration, int width, int height, float iconWidth,
                              float dip1) {
    this.dip1 = dip1;
    this.dip2 = 2 * dip1;
    this.dip4 = 4 * dip1;
    this.dip5 = 5 * dip1;
    this.dip6 = 6 * dip1;
    this.dip8 = 8 * dip1;
    this.diph = dip1/2;
    this.width = width;
    this.height = height;
    this.iconWidth = iconWidth;

    this.halfDimension = width/2;
    this.section = halfDimension/3;
    this.halfDimPlusSection = halfDimension + section;
    this.halfDimMinSection = halfDimension - section; //Lines sections/width as the center

    //Check animation pivot points
    pivotXXCheck1 = halfDimension + section/2 + dip1;
    pivotYXCheck1 = halfDimension + dip6;

    pivotXXCheck2 = halfDimension + dip5 + dip1/8 - diph/2;
    pivotYXCheck2 = halfDimension - dip1   + dip1/8;

    initPaint();
    initAnimations((int) transformDuration);
    materialMenuState = new MaterialMenuState();
  }

  private void initPaint() {
    iconPaint.setAntiAlias(true);
    iconPaint.setStyle(Paint.Style.STROKE);
    iconPaint.setStrokeWidth(dip2);
    iconPaint.setColor(Color.WHITE);
    // Bounds default to the intrinsic size.
    setBounds(0, 0, width, height);
  }

  private void initAnimations(int transformDuration) {
    // Created with one placeholder value; start sets the real range with setFloatValues before
    // each run.
    transformation = ObjectAnimator.ofFloat(FloatingActionButtonDrawable.this,
        transformationProperty, TRANSFORMATION_START);

    transformation.setInterpolator(new DecelerateInterpolator(3f));
    transformation.setDuration(transformDuration);
    transformation.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        // Runs on a natural finish and also on end(), which animateIconState and stop call;
        // setIconState then commits the target and parks the value at MID.
        transformationRunning = false;
        setIconState(animatingIconState);
      }
    });
  }

  @Override
  public void draw(Canvas canvas) {

    float ratio;
    // Folds 0..2 into a triangle: 0.5 gives 0.5, 1 gives 1, 1.5 gives 0.5 and 2 gives 0. Running
    // from 1 to 2 therefore replays the check-forming motion backwards.
    if (transformationValue <= TRANSFORMATION_MID) {
      ratio = transformationValue;
    } else {
      ratio = TRANSFORMATION_END - transformationValue;
    }

    // Order matters: drawFirstLine leaves its canvas save open, and drawSecondLine starts by
    // restoring it.
    drawFirstLine(canvas, ratio);

    drawSecondLine(canvas, ratio);
  }

  //First line of the 'X'
  private void drawFirstLine(Canvas canvas, float ratio) {
    // Not restored in this method. The restore at the start of drawSecondLine pairs with this
    // save, so calling this alone would leave the rotation on the canvas.
    canvas.save();
    switch (animationState) {
      case X_CHECK:
        //Get the Check animation Stop dimension
        float stopY1 = halfDimPlusSection - dip5 * ratio;

        //Rotate the X line to draw the check check
        canvas.rotate(CHECK_BOTTOM_ANGLE * ratio, pivotXXCheck1, pivotYXCheck1);
        // At ratio 1 the vertical bar loses dip5 at its lower end and turns -45 degrees about the
        // first pivot, forming the short arm of the check. At ratio 0 it is the full vertical bar
        // of the cross.
        canvas.drawLine(halfDimension, halfDimMinSection, halfDimension, stopY1, iconPaint);
        break;

      case CHECK_X:
        //draw the vertical line of the X
        canvas.rotate(0, halfDimension, halfDimension);
        canvas.drawLine(halfDimension, halfDimMinSection, halfDimension, halfDimPlusSection, iconPaint);
        break;
    }
  }

  //Second line of the 'X'
  private void drawSecondLine(Canvas canvas, float ratio) {
    //Keep the canvas unperterbed
    canvas.restore();
    // Paired with the restore at the end of this method.
    canvas.save();

    // At ratio 1 the horizontal bar starts dip4 later and ends dip8 plus half a dip further, then
    // turns 135 degrees about the second pivot to become the long arm of the check.
    switch (animationState) {
      case X_CHECK:
        //Get the Check animation Start dimension
        float startX2 = halfDimMinSection + dip4 * ratio;
        //Get the Check animation stop dimension
        float stopX2 = halfDimPlusSection + (dip8 + diph) * ratio;

        //Rotate since the pivot points are fixed
        canvas.rotate(CHECK_MIDDLE_ANGLE * ratio, pivotXXCheck2, pivotYXCheck2);
        //Draw the scaled and rotated horizontal bar
        canvas.drawLine(startX2, halfDimension, stopX2, halfDimension, iconPaint);
        break;

      case CHECK_X:
        //draw the horizontal line of the X
        canvas.rotate(0, halfDimension, halfDimension);
        canvas.drawLine(halfDimMinSection, halfDimension, halfDimPlusSection, halfDimension, iconPaint);
        break;
    }
    canvas.restore();
  }

  @Override public void setAlpha(int alpha) {
    iconPaint.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter cf) {
    iconPaint.setColorFilter(cf);
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Changes the state without animating. X picks CHECK_X, which always draws the cross. CHECK
   * picks X_CHECK at MID, where ratio 1 draws the check. If the state already matches, only a
   * running animation is cancelled.
   */
  private void setIconState(IconState iconState) {
    synchronized (lock) {
      if (transformationRunning) {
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

  public void animateIconState(IconState iconState) {
    synchronized (lock) {
      if (transformationRunning) {
        // Ending a running animation fires the end listener first, so the previous target is
        // committed before the new one is recorded.
        transformation.end();
      }
      animatingIconState = iconState;
      start();
    }
  }

  private Float getTransformationValue() {
    return transformationValue;
  }

  private void setTransformationValue(Float value) {
    transformationValue = value;
    invalidateSelf();
  }

  //Resolves which transformation(X->CHECK or CHECK->X) is to be made
  private boolean resolveTransformation() {
    boolean isCurrentX = currentIconState == IconState.X;
    boolean isCurrentCheck = currentIconState == IconState.CHECK;
    boolean isAnimatingX = animatingIconState == IconState.X;
    boolean isAnimatingCheck = animatingIconState == IconState.CHECK;
    // Both directions use X_CHECK mode; the returned flag tells start which half of the 0..2 range
    // to play.
    if ((isCurrentX && isAnimatingCheck) || (isCurrentCheck && isAnimatingX)) {
      animationState = AnimationState.X_CHECK;
      return isCurrentX;
    }

    throw new IllegalStateException(
        String.format("Animating from %s to %s is not supported", currentIconState,
            animatingIconState));
  }

  @Override public void start() {
    // Does nothing while running, without a target, or when the target is already the resting
    // state.
    if (!transformationRunning && animatingIconState != null
        && animatingIconState != currentIconState) {
      transformationRunning = true;
      boolean reversed = resolveTransformation();
      // Resting on X with target CHECK plays 0 to 1, turning the cross into a check. Resting on
      // CHECK with target X plays 1 to 2, taking ratio from 1 back to 0.
      transformation.setFloatValues(reversed ? TRANSFORMATION_START : TRANSFORMATION_MID,
          reversed ? TRANSFORMATION_MID : TRANSFORMATION_END);
      transformation.start();
      invalidateSelf();
    }
  }

  @Override public void stop() {
    invalidateSelf();
    // If the animator is still going, end() commits the target through the listener; if only the
    // flag is set, the flag is cleared and the icon state is left alone.
    if (isRunning()) {
      if (transformation.isRunning()) {
        transformation.end();
      } else {
        transformationRunning = false;
        invalidateSelf();
      }
    }
  }

  @Override public boolean isRunning() {
    return transformationRunning;
  }

  @Override public int getIntrinsicWidth() {
    return width;
  }

  @Override public int getIntrinsicHeight() {
    return height;
  }

  @Override public ConstantState getConstantState() {
    // Records the current changing-configuration flags on the shared state before handing it out.
    materialMenuState.changingConfigurations = getChangingConfigurations();
    return materialMenuState;
  }

  @Override public Drawable mutate() {
    // Only swaps in a new state object; all drawing fields stay on this instance.
    materialMenuState = new MaterialMenuState();
    return this;
  }

  /**
   * An inner class, so newDrawable reads the sizes, duration and icon states of the creating
   * drawable at the moment it is called.
   */
  private final class MaterialMenuState extends ConstantState {
    private int changingConfigurations;

    @Override public Drawable newDrawable() {
      FloatingActionButtonDrawable drawable = new FloatingActionButtonDrawable(transformation.getDuration(), width, height,
          iconWidth, dip1);
      // The copy starts in the requested target if one was ever set, otherwise in the current
      // state, without animating.
      drawable.setIconState(animatingIconState != null ? animatingIconState : currentIconState);
      return drawable;
    }

    @Override public int getChangingConfigurations() {
      return changingConfigurations;
    }
  }

  /**
   * Multiplies by the display density; for example, 8 dp at density 3 is 24 px.
   */
  private static float dpToPx(Resources resources, float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
  }
}
