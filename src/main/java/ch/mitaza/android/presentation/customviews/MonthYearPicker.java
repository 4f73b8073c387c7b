/*
 * Adapts the platform date picker dialog so the user picks only a month and a year. The day is
 * fixed to 1 at construction and the day spinner is hidden; on tablets the calendar view is hidden
 * too. The dialog title shows the chosen month and is refreshed whenever the picker reports a
 * change. The earliest selectable date is the moment the dialog is created.
 */
package ch.mitaza.android.presentation.customviews;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.mitaza.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthYearPicker extends DatePickerDialog implements DatePicker.OnDateChangedListener {

    public MonthYearPicker(@NonNull Context context, @Nullable OnDateSetListener callBack, int year, int monthOfYear) {
        super(context, callBack, year, monthOfYear, 1);

        // Sets the title right away so it matches the initial month before any change.
        updateTitle(year, monthOfYear);
    }

    public MonthYearPicker(@NonNull Context context, int themeResId, @Nullable OnDateSetListener listener,
            int year, int monthOfYear) {
        super(context, themeResId, listener, year, monthOfYear, 1);

        updateTitle(year, monthOfYear);
    }

    /**
     * Builds a new formatter on each call with the default locale: abbreviated month name, a
     * comma, then the four-digit year.
     */
    public SimpleDateFormat getFormat(){
        return new SimpleDateFormat("MMM, yyyy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up the framework's day spinner by resource name; an id of 0 or a missing view
        // means this picker style has none, and the step is skipped.
        int daySpinnerId = getContext().getResources().getIdentifier("android:id/day", null, null);
        if (daySpinnerId != 0) {
            View daySpinner = this.getDatePicker().findViewById(daySpinnerId);
            if (daySpinner != null) {
                daySpinner.setVisibility(View.GONE);
            }
        }

        // IS_TABLET is a resource flag, so its value follows the device configuration.
        boolean isTablet = getContext().getResources().getBoolean(R.bool.IS_TABLET);
        if (isTablet) {
            int calendarViewId = getContext().getResources().getIdentifier("android:id/calendar_view", null, null);
            if (calendarViewId != 0) {
                View calendarView = this.getDatePicker().findViewById(calendarViewId);
                if (calendarView != null) {
                    calendarView.setVisibility(View.GONE);
                }
            }
        }

        // The current time is read in onCreate, so the minimum is the moment the dialog is built,
        // not when it was constructed.
        Time now = new Time();
        now.setToNow();
        this.getDatePicker().setMinDate(now.toMillis(true));
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        updateTitle(year, monthOfYear);
    }

    /**
     * Calendar starts from the current time, day of month is set to 1, then year and month are replaced; month is
     * zero-based as delivered by DatePicker.
     */
    private void updateTitle(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Without this, a current day of 31 combined with a 30-day target month would roll over
        // into the following month and show the wrong title.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        // The title text comes from getFormat, so overriding that method changes the title.
        setTitle(getFormat().format(calendar.getTime()));
    }
}
