/*
 * A WearableListView row showing a theme name that is dimmed to a resource-defined alpha when the
 * row shrinks and made fully opaque when it grows, while the animated scale value is stored and
 * reported back.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendaro.alert.R;

public class WSetThemeListItemLayout extends RelativeLayout implements WearableListView.Item {

  private static final float PROXIMITY_MIN_VALUE = 1f;
  private static final float PROXIMITY_MAX_VALUE = 1.6f;

  private float mScale;
  private float mFadedTextAlpha;

  private TextView mName;

  public WSetThemeListItemLayout(Context context) {
    this(context, null);
  }

  public WSetThemeListItemLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WSetThemeListItemLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The resource holds a percentage, so a value of 40 gives an alpha of 0.4; it is read once per
    // instance.
    mFadedTextAlpha = getResources().getInteger(R.integer.action_text_faded_alpha) / 100f;
  }

  /**
   * mName stays null until inflation finishes, and both scale callbacks depend on it.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mName = (TextView) findViewById(R.id.theme_name);
  }

  @Override
  public float getProximityMinValue() {
    return PROXIMITY_MIN_VALUE;
  }

  @Override
  public float getProximityMaxValue() {
    return PROXIMITY_MAX_VALUE;
  }

  @Override
  public float getCurrentProximityValue() {
    return mScale;
  }

  @Override
  public void setScalingAnimatorValue(float value) {
    mScale = value;
  }

  @Override
  public void onScaleUpStart() {
    mName.setAlpha(1f);
  }

  @Override
  public void onScaleDownStart() {
    mName.setAlpha(mFadedTextAlpha);
  }
}
