package com.tordelio.eatmubarak.helper;

import com.squareup.otto.Bus;

/** Posts go through here; subscribers register on BusProvider, so both hand out the same bus. */
public class EventBus_Singleton {

    public static Bus getInstance() {
        return BusProvider.getInstance();
    }
}
