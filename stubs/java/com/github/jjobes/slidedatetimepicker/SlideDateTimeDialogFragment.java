// Stand-in for SlideDateTimePicker (SlideDateTimeDialogFragment): a date picker above a time picker, with
// OK, which reports the date and time chosen, and Cancel.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates and listener sit in plain fields set by SlideDateTimePicker.show, not in fragment
 * arguments, so a fragment the system re-creates has none; date and time are stacked in one scroll
 * view, not on the library's sliding tabs.
 */
public class SlideDateTimeDialogFragment extends DialogFragment {
    SlideDateTimeListener listener;
    Date initialDate, minDate, maxDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        if (initialDate != null) calendar.setTime(initialDate);
        final DatePicker datePicker = new DatePicker(getActivity());
        if (minDate != null) datePicker.setMinDate(minDate.getTime());
        if (maxDate != null) datePicker.setMaxDate(maxDate.getTime());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    if (listener != null) listener.onDateTimeSet(picked.getTime());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) listener.onDateTimeCancel();
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onDateTimeCancel();
    }
}
