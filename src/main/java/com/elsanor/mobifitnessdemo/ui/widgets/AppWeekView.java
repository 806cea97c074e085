/*
 * Shows whole Monday-to-Sunday weeks as equal-width day cells, starting at the Monday of the first
 * allowed day's week. Each setter that affects the cells stores its value and rebuilds all of them
 * through createDays. A tap goes through changeCurrentDay, which sets and redraws the day and then
 * calls the listener. A cell is enabled only when it is not before the first allowed day and, with
 * active days set, its date is among them.
 */
package com.elsanor.mobifitnessdemo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elsanor.mobifitnessdemo.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.Set;

/**
 * A strip of days, whole weeks from the week of the first allowed day (today's at first); a tap on a day makes
 * it the current one and tells the listener.
 */
public class AppWeekView extends LinearLayout {

    public interface OnCurrentDayChangedListener {
        void onCurrentDayChanged(DateTime day);
    }

    private int visibleWeeksCount = 2;
    /**
     * Fields initialise before the constructor body, so its createDays call sees today as both the
     * first allowed day and the current day.
     */
    private DateTime firstAllowedDay = DateTime.now().withTimeAtStartOfDay();
    private DateTime currentDay = firstAllowedDay;
    @Nullable
    private OnCurrentDayChangedListener currentDayChangedListener;
    private boolean fixedWeeks = true;
    @Nullable
    private Set<String> activeDays;

    public AppWeekView(Context context) {
        this(context, null);
    }

    public AppWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        createDays();
    }

    public int getVisibleWeeksCount() {
        return visibleWeeksCount;
    }

    public void setVisibleWeeksCount(int visibleWeeksCount) {
        // Zero or negative counts become one week.
        this.visibleWeeksCount = Math.max(1, visibleWeeksCount);
        createDays();
    }

    public DateTime getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(DateTime currentDay) {
        // Unlike a tap, this does not call the listener; the start-of-day time lets the day equal
        // its cell's date in createDays.
        this.currentDay = currentDay.withTimeAtStartOfDay();
        createDays();
    }

    @Nullable
    public OnCurrentDayChangedListener getCurrentDayChangedListener() {
        return currentDayChangedListener;
    }

    public void setCurrentDayChangedListener(@Nullable OnCurrentDayChangedListener listener) {
        currentDayChangedListener = listener;
    }

    /** Days before the first allowed one leave the strip; a current day among them moves to it. */
    public void updateDateRange(DateTime firstAllowedDay) {
        this.firstAllowedDay = firstAllowedDay.withTimeAtStartOfDay();
        // Moving the current day forward goes through changeCurrentDay, so the listener learns of
        // it.
        if (currentDay.isBefore(this.firstAllowedDay)) {
            changeCurrentDay(this.firstAllowedDay);
        } else {
            createDays();
        }
    }

    /**
     * The strip is rebuilt before the listener runs, so it already shows the new day.
     */
    private void changeCurrentDay(DateTime day) {
        setCurrentDay(day);
        if (currentDayChangedListener != null) {
            currentDayChangedListener.onCurrentDayChanged(currentDay);
        }
    }

    private void createDays() {
        removeAllViews();
        // A Thursday first allowed day starts the strip three days earlier, and those three days
        // show as disabled.
        DateTime weekStart = firstAllowedDay.withDayOfWeek(DateTimeConstants.MONDAY);
        for (int i = 0; i < getWeeksCount(weekStart) * 7; i++) {
            final DateTime day = weekStart.plusDays(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(day.toString("EE\nd"));
            view.setTag(day.toString("yyyy-MM-dd"));
            // Active days match on the cell's date written in the getActiveDayTemplate form.
            boolean allowed = !day.isBefore(firstAllowedDay) && (activeDays == null || activeDays.contains(day.toString(getActiveDayTemplate())));
            boolean selected = day.equals(currentDay);
            view.setEnabled(allowed);
            view.setSelected(selected);
            // A selected cell gets the window background colour as text over a primary fill; other
            // cells get no background here.
            view.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.window_background
                    : allowed ? R.color.light_text_primary : R.color.light_text_secondary2));
            if (selected) {
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
            }
            view.setOnClickListener(v -> changeCurrentDay(day));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public boolean getFixedWeeks() {
        return fixedWeeks;
    }

    /** Not fixed: the strip grows beyond the visible weeks to the last active day. */
    public void setFixedWeeks(boolean fixedWeeks) {
        this.fixedWeeks = fixedWeeks;
        createDays();
    }

    /** The form of the days given to {@link #setActiveDays(Set)}. */
    public String getActiveDayTemplate() {
        return "yyyy-MM-dd";
    }

    /** Only these days can be picked; null for every day from the first allowed one. */
    public void setActiveDays(@Nullable Set<String> activeDays) {
        this.activeDays = activeDays;
        createDays();
    }

    private int getWeeksCount(DateTime weekStart) {
        int count = visibleWeeksCount;
        // The count grows only when weeks are not fixed and active days are set; otherwise it
        // stays visibleWeeksCount.
        if (!fixedWeeks && activeDays != null) {
            for (String day : activeDays) {
                // An active day 16 days after weekStart gives 16 / 7 + 1 = 3 weeks; earlier days
                // give at most 1 and change nothing; a string LocalDate.parse cannot read makes it
                // throw.
                int days = Days.daysBetween(weekStart.toLocalDate(), LocalDate.parse(day)).getDays();
                count = Math.max(count, days / 7 + 1);
            }
        }
        return count;
    }
}
