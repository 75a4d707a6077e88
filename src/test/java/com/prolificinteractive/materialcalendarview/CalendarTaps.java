package com.prolificinteractive.materialcalendarview;

import android.view.View;
import android.view.ViewGroup;

/** Finds the day cell a person sees for a date (DayView is package-private) for the tests. */
public final class CalendarTaps {
    /** The visible cell of day, or null when that day is not offered (out of range, not shown). */
    public static View day(View v, CalendarDay day) {
        if (v instanceof DayView) {
            return ((DayView) v).getDate().equals(day) && v.getVisibility() == View.VISIBLE && v.isEnabled() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = day(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
