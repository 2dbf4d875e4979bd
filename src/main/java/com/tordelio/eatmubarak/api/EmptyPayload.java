package com.tordelio.eatmubarak.api;

import java.nio.ByteBuffer;

public class EmptyPayload extends BaseEntry{
    @Override
    public void readPayload(ByteBuffer bb) {

    }

    @Override
    public ByteBuffer getPayload() {
        return ByteBuffer.allocate(0);
    }

    /**
     * Every EmptyPayload equals every other, subclasses excluded, so hashCode returns one fixed
     * value.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == EmptyPayload.class;
    }

    @Override
    public int hashCode() {
        return 41;
    }

    @Override
    public String getTypeName() {
        return "tsas";
    }
}
