/*
 * A WearableListView row for an alarm that stores whatever scale value the list animates onto it
 * and reports it back, dimming its time and label text to 0.3 alpha while it shrinks and restoring
 * full opacity when it grows.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendaro.alert.R;

public class WHomeListItemLayout extends RelativeLayout implements WearableListView.Item {

  private final static String LOG_TAG = WHomeListItemLayout.class.getSimpleName();

  private static final float PROXIMITY_MIN = 50;
  private static final float PROXIMITY_MAX = 20;

  private float mScale;
  private TextView mAlarmTime;
  private TextView mAlarmLabel;

  public WHomeListItemLayout(Context context) {
    super(context);
  }

  public WHomeListItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WHomeListItemLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Looks up the two text views once inflation is done; both scale callbacks use them, so the
   * layout must contain alarm_time and alarm_label.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mAlarmTime = (TextView) findViewById(R.id.alarm_time);
    mAlarmLabel = (TextView) findViewById(R.id.alarm_label);
  }

  @Override
  public float getProximityMinValue() {
    return PROXIMITY_MIN;
  }

  @Override
  public float getProximityMaxValue() {
    return PROXIMITY_MAX;
  }

  @Override
  public float getCurrentProximityValue() {
    return mScale;
  }

  /**
   * Only stores the value so getCurrentProximityValue can hand it back to the list.
   */
  @Override
  public void setScalingAnimatorValue(float value) {
    mScale = value;
  }

  @Override
  public void onScaleUpStart() {
    mAlarmTime.setAlpha(1.0f);
    mAlarmLabel.setAlpha(1.0f);
  }

  @Override
  public void onScaleDownStart() {
    mAlarmTime.setAlpha(0.3f);
    mAlarmLabel.setAlpha(0.3f);
  }
}
