/*
 * Holds four summary numbers set in the constructor. The fields are public and can also be changed
 * directly. Note that the constructor takes total before count, and average before ratio.
 */
package com.tordelio.eatmubarak.api;

public class Stats {
    public long count, total;
    public double ratio, average;

    public Stats(long total, long count, double average, double ratio) {
        this.count = count;
        this.ratio = ratio;
        this.total = total;
        this.average = average;
    }

    public double getAverage() {
        return average;
    }

    public long getTotal() {
        return total;
    }

    public double getRatio() {
        return ratio;
    }

    public long getCount() {
        return count;
    }
}
