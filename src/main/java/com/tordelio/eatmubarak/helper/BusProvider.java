/*
 * Holds one Otto Bus for the whole process, created when the class loads.
 */
package com.tordelio.eatmubarak.helper;

import com.squareup.otto.Bus;

public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
