// Stand-in for SlideDateTimePicker (SlideDateTimeListener): told of the date and time picked, or of a cancel.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
