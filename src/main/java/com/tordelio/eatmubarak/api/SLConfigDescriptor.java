/*
 * Models a descriptor with tag 6 that carries one value, predefined, serialised in three bytes:
 * the tag, a length of 1, then the value.
 */
package com.tordelio.eatmubarak.api;

import java.io.IOException;
import java.nio.ByteBuffer;

@Descriptor(tags = {6})
public class SLConfigDescriptor extends BaseDescriptor {
    public int predefined;

    public void setPredefined(int predefined) {
        this.predefined = predefined;
    }

    public ByteBuffer getContent() {
        ByteBuffer bb = ByteBuffer.allocate(3);
        BufferWriter.writeUInt8(bb, 6);
        BufferWriter.writeUInt8(bb, 1);
        BufferWriter.writeUInt8(bb, this.predefined);
        return bb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass instance is never equal.
        if (o != null && SLConfigDescriptor.class == o.getClass()) {
            return this.predefined == ((SLConfigDescriptor) o).predefined;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the value itself, consistent with equals comparing only predefined.
        return this.predefined;
    }

    @Override
    public String toString() {
        return "SLConfigDescriptor{predefined=" + this.predefined + '}';
    }

    @Override
    public void parse(ByteBuffer bb) throws IOException {
        // Reads only the value byte; the tag and length bytes are not consumed here.
        this.predefined = BufferReader.readUInt8(bb);
    }

    public int getSize() {
        return 3;
    }
}
