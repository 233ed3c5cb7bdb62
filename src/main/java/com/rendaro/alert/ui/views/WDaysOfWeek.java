/*
 * Builds a seven-day picker from ImageViews placed around a transparent centre strip: Monday and
 * Tuesday sit to its left, Wednesday and Thursday to its right, and Friday, Saturday and Sunday
 * form a second row. Each day's checked state is held only in its view's activated flag. A tap
 * flips that flag and reports the day's Calendar code to the listener, while setChecked writes
 * states from a map keyed by Calendar codes without notifying anyone. All child views are created
 * in the constructor, so both paths work as soon as the widget exists.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendaro.alert.R;

import java.util.Calendar;
import java.util.Map;

public class WDaysOfWeek extends RelativeLayout implements View.OnClickListener {

  /**
   * Assigned once in initializeViews; their activated flags are the widget's only record of which
   * days are checked.
   */
  private ImageView mDaySat, mDaySun, mDayMon, mDayTue, mDayWed, mDayThu, mDayFri;
  /**
   * Set through setListener and null until then.
   */
  private DaysOfWeekListener mListener;

  /**
   * Calendar day codes in Monday-first order; onClick looks a tapped day up by position, so index
   * 0 must stay Calendar.MONDAY and index 6 Calendar.SUNDAY.
   */
  private static final int[] sDayCodeMonday = new int[]
      {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
       Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

  public WDaysOfWeek(Context context) {
    // Delegates with null attributes so code-created and XML-inflated instances build the same
    // children.
    this(context, null);
  }

  public WDaysOfWeek(Context context, AttributeSet attrs) {
    super(context, attrs);
    initializeViews(context);
  }

  /**
   * Children are added in dependency order, since every LEFT_OF, RIGHT_OF and BELOW rule names the
   * id of a view created earlier, starting from the separator that anchors the grid.
   */
  private void initializeViews(Context context) {
    Resources res = context.getResources();

    // One-dp transparent strip centred horizontally; its side margins widen the gap between the
    // columns placed on either side of it.
    View separator = new View(context);
    separator.setBackgroundColor(res.getColor(android.R.color.transparent));
    // The strip needs an id because the Tuesday and Wednesday rules anchor to it.
    separator.setId(res.getInteger(R.integer.separator_id));
    LayoutParams params =
        new LayoutParams(res.getDimensionPixelSize(R.dimen.one_dp), ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.setMargins(res.getDimensionPixelOffset(R.dimen.half_circle_padding), 0,
        res.getDimensionPixelOffset(R.dimen.half_circle_padding), 0);
    separator.setLayoutParams(params);
    addView(separator);

    // Tuesday is built before Monday because Monday's LEFT_OF rule names Tuesday's id.
    mDayTue = new ImageView(context);
    mDayTue.setId(R.id.tue_id);
    mDayTue.setPadding(res.getDimensionPixelOffset(R.dimen.circle_tap_padding),
        res.getDimensionPixelOffset(R.dimen.circle_tap_padding),
        res.getDimensionPixelOffset(R.dimen.circle_tap_padding),
        res.getDimensionPixelOffset(R.dimen.circle_tap_padding));
    params =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(res.getDimensionPixelOffset(R.dimen.circle_padding), 0, 0, 0);
    params.addRule(RelativeLayout.LEFT_OF, separator.getId());
    mDayTue.setLayoutParams(params);
    mDayTue.setBackgroundResource(R.drawable.selector_day_tue);
    mDayTue.setOnClickListener(this);
    addView(mDayTue);

    mDayMon = new ImageView(context);
    mDayMon.setId(R.id.mon_id);
    params =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.LEFT_OF, mDayTue.getId());
    mDayMon.setLayoutParams(params);
    mDayMon.setImageResource(R.drawable.selector_day_mon);
    mDayMon.setOnClickListener(this);
    addView(mDayMon);

    // Wednesday mirrors Tuesday on the right of the separator, and Thursday then chains off
    // Wednesday.
    mDayWed = new ImageView(context);
    mDayWed.setId(R.id.wed_id);
    params =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, res.getDimensionPixelOffset(R.dimen.circle_padding), 0);
    params.addRule(RelativeLayout.RIGHT_OF, separator.getId());
    mDayWed.setLayoutParams(params);
    mDayWed.setImageResource(R.drawable.selector_day_wed);
    mDayWed.setOnClickListener(this);
    addView(mDayWed);

    mDayThu = new ImageView(context);
    mDayThu.setId(R.id.thu_id);
    params =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, res.getDimensionPixelOffset(R.dimen.circle_padding));
    params.addRule(RelativeLayout.RIGHT_OF, mDayWed.getId());
    mDayThu.setLayoutParams(params);
    mDayThu.setImageResource(R.drawable.selector_day_thu);
    mDayThu.setOnClickListener(this);
    addView(mDayThu);

    // Saturday is centred on the second row and anchors Friday to its left and Sunday to its
    // right; all three use BELOW Thursday to drop under the first row.
    mDaySat = new ImageView(context);
    mDaySat.setId(R.id.sat_id);
    params =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(res.getDimensionPixelOffset(R.dimen.circle_padding), 0,
        res.getDimensionPixelOffset(R.dimen.circle_padding), 0);
    params.addRule(RelativeLayout.BELOW, mDayThu.getId());
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    mDaySat.setLayoutParams(params);
    mDaySat.setImageResource(R.drawable.selector_day_sat);
    mDaySat.setOnClickListener(this);
    addView(mDaySat);

    mDayFri = new ImageView(context);
    mDayFri.setId(R.id.fri_id);
    params =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.LEFT_OF, mDaySat.getId());
    params.addRule(RelativeLayout.BELOW, mDayThu.getId());
    mDayFri.setLayoutParams(params);
    mDayFri.setImageResource(R.drawable.selector_day_fri);
    mDayFri.setOnClickListener(this);
    addView(mDayFri);

    mDaySun = new ImageView(context);
    mDaySun.setId(R.id.sun_id);
    params =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, mDayThu.getId());
    params.addRule(RelativeLayout.RIGHT_OF, mDaySat.getId());
    mDaySun.setLayoutParams(params);
    mDaySun.setImageResource(R.drawable.selector_day_sun);
    mDaySun.setOnClickListener(this);
    addView(mDaySun);
  }

  /**
   * Flips the tapped day's flag first and then reports it, so the listener sees the value after
   * the toggle; for example, tapping an unchecked Friday calls onDayStateChanged(Calendar.FRIDAY,
   * true).
   */
  @Override
  public void onClick(View v) {
    // Without a listener the tap is ignored entirely and the day keeps its state.
    if (mListener != null) {
      switch (v.getId()) {
        case R.id.mon_id:
          mDayMon.setActivated(!mDayMon.isActivated());
          mListener.onDayStateChanged(sDayCodeMonday[0], mDayMon.isActivated());
          break;
        case R.id.tue_id:
          mDayTue.setActivated(!mDayTue.isActivated());
          mListener.onDayStateChanged(sDayCodeMonday[1], mDayTue.isActivated());
          break;
        case R.id.wed_id:
          mDayWed.setActivated(!mDayWed.isActivated());
          mListener.onDayStateChanged(sDayCodeMonday[2], mDayWed.isActivated());
          break;
        case R.id.thu_id:
          mDayThu.setActivated(!mDayThu.isActivated());
          mListener.onDayStateChanged(sDayCodeMonday[3], mDayThu.isActivated());
          break;
        case R.id.fri_id:
          mDayFri.setActivated(!mDayFri.isActivated());
          mListener.onDayStateChanged(sDayCodeMonday[4], mDayFri.isActivated());
          break;
        case R.id.sat_id:
          mDaySat.setActivated(!mDaySat.isActivated());
          mListener.onDayStateChanged(sDayCodeMonday[5], mDaySat.isActivated());
          break;
        case R.id.sun_id:
          mDaySun.setActivated(!mDaySun.isActivated());
          mListener.onDayStateChanged(sDayCodeMonday[6], mDaySun.isActivated());
          break;
      }
    }
  }

  /**
   * Days absent from the map keep their current state, keys other than the seven Calendar codes
   * are skipped, and the listener is not called; values must be non-null because each is unboxed
   * into a boolean.
   */
  public void setChecked(Map<Integer, Boolean> daysToRepeat) {
    for (Map.Entry<Integer, Boolean> dayToChange : daysToRepeat.entrySet()) {
      int dayToChangeCode = dayToChange.getKey();
      boolean isDayChecked = dayToChange.getValue();
      switch (dayToChangeCode) {
        case Calendar.SUNDAY:
          mDaySun.setActivated(isDayChecked);
          break;
        case Calendar.MONDAY:
          mDayMon.setActivated(isDayChecked);
          break;
        case Calendar.TUESDAY:
          mDayTue.setActivated(isDayChecked);
          break;
        case Calendar.WEDNESDAY:
          mDayWed.setActivated(isDayChecked);
          break;
        case Calendar.THURSDAY:
          mDayThu.setActivated(isDayChecked);
          break;
        case Calendar.FRIDAY:
          mDayFri.setActivated(isDayChecked);
          break;
        case Calendar.SATURDAY:
          mDaySat.setActivated(isDayChecked);
          break;
      }
    }
  }

  /**
   * Replaces any previous listener; passing null makes taps inert again.
   */
  public void setListener(DaysOfWeekListener listener) {
    mListener = listener;
  }

  /**
   * Called only for user taps, with dayCode one of Calendar.MONDAY through Calendar.SUNDAY.
   */
  public interface DaysOfWeekListener {
    void onDayStateChanged(int dayCode, boolean isDayChecked);
  }
}
