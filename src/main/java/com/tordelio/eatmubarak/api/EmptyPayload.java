/*
 * Represents a sample group entry with no payload: parsing reads nothing, serializing gives a
 * zero-length buffer, and the type is a fixed string. Equality by exact class makes all instances
 * equal to each other but not to subclasses, and the constant hash code keeps hashCode consistent
 * with that.
 */
package com.tordelio.eatmubarak.api;

import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.nio.ByteBuffer;

public class EmptyPayload extends GroupEntry{
    @Override
    public void parse(ByteBuffer bb) {

    }

    @Override
    public ByteBuffer get() {
        return ByteBuffer.allocate(0);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == EmptyPayload.class;
    }

    @Override
    public int hashCode() {
        return 41;
    }

    @Override
    public String getType() {
        return "tsas";
    }
}
