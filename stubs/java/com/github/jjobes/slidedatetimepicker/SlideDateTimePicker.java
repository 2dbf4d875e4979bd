// Stand-in for SlideDateTimePicker: a dialog to pick a date and a time between a least and a latest date.
package com.github.jjobes.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

import java.util.Date;

public class SlideDateTimePicker {
    private final Builder builder;

    private SlideDateTimePicker(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        SlideDateTimeDialogFragment dialog = new SlideDateTimeDialogFragment();
        dialog.listener = builder.listener;
        dialog.initialDate = builder.initialDate;
        dialog.minDate = builder.minDate;
        dialog.maxDate = builder.maxDate;
        // A null listener is passed on and simply goes unused, where the library's show throws a
        // NullPointerException.
        dialog.show(builder.fragmentManager, "tagSlideDateTimeDialogFragment");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate, minDate, maxDate;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
