/*
 * Keeps the raw body of a descriptor as a ByteBuffer and prints its tag, size and that buffer.
 */
package com.tordelio.eatmubarak.api;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

public class UnknownDescriptor extends BaseDescriptor {

    public UnknownDescriptor() {
    }

    private static Logger log = Logger.getLogger(UnknownDescriptor.class.getName());

    public ByteBuffer data;

    @Override
    public void a(ByteBuffer bb) throws IOException {
        // slice() starts at bb's current position and shares its bytes without moving that
        // position, and the view is then limited to c().
        data = (ByteBuffer) bb.slice().limit(c());
    }

    @Override
    public String toString() {
        return "UnknownDescriptor{" +
                "tag=" + tag +
                ", sizeOfInstance=" + sizeOfInstance +
                ", data=" + data +
                '}';
    }
}
