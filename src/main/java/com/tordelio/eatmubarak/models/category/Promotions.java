/*
 * Holds one promotion as eight text fields, each with a getter and setter. It is Serializable so
 * it can be written out inside a serialized RestaurantBranches list.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class Promotions implements Serializable {
    public String desc;

    /**
     * startTime and endTime are Strings that nothing here parses or orders, so a caller checking
     * whether a promotion is active must parse both in one format first.
     */
    public String endTime;

    public String id;

    /**
     * Kept as text: Integer.parseInt("15") yields 15, while a value such as "15%" throws
     * NumberFormatException.
     */
    public String percentOff;

    public String promoType;

    public String startTime;

    public String title;

    public String platformNames;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPercentOff() {
        return percentOff;
    }

    public void setPercentOff(String percentOff) {
        this.percentOff = percentOff;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatformNames() {
        return platformNames;
    }

    public void setPlatformNames(String platformNames) {
        this.platformNames = platformNames;
    }
}
