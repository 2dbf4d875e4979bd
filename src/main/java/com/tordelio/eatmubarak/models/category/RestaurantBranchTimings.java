/*
 * Serializable set of opening times for one days value, with a main opening and closing hour and a
 * separate dinner pair, each kept as an unparsed string. No checks tie the values together. An
 * opening hour later than its closing hour, or a missing dinner pair, is stored exactly as given.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class RestaurantBranchTimings implements Serializable {

    public String dinnerClosingHour;

    public String openingHour;

    public String days;

    public String closingHour;

    public String dinnerOpeningHour;

    public String getDinnerClosingHour ()
    {
        return dinnerClosingHour;
    }

    public String getOpeningHour ()
    {
        return openingHour;
    }

    public String getDays ()
    {
        return days;
    }

    public String getClosingHour ()
    {
        return closingHour;
    }

    public String getDinnerOpeningHour ()
    {
        return dinnerOpeningHour;
    }

    public void setDinnerClosingHour (String dinnerClosingHour)
    {
        this.dinnerClosingHour = dinnerClosingHour;
    }

    public void setOpeningHour (String openingHour)
    {
        this.openingHour = openingHour;
    }

    public void setDays (String days)
    {
        this.days = days;
    }

    public void setClosingHour (String closingHour)
    {
        this.closingHour = closingHour;
    }

    public void setDinnerOpeningHour (String dinnerOpeningHour)
    {
        this.dinnerOpeningHour = dinnerOpeningHour;
    }

    @Override
    public String toString()
    {
        // Prints all five fields, with unset ones shown as null.
        return "ClassPojo [dinnerClosingHour = "+dinnerClosingHour+", openingHour = "+openingHour+", days = "+days+", closingHour = "+closingHour+", dinnerOpeningHour = "+dinnerOpeningHour+"]";
    }
}
