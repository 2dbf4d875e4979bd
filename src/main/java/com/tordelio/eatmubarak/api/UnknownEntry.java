/*
 * Keeps a sample-group entry whose type is a plain identifier string and whose payload is raw
 * bytes. parse captures a rewound duplicate of the input, and get hands out further duplicates.
 * equals and hashCode compare only the byte content, so two entries with different identifiers but
 * equal bytes count as equal.
 */
package com.tordelio.eatmubarak.api;

import com.coremedia.iso.Hex;
import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UnknownEntry
        extends GroupEntry {


    public String identifier;
    public ByteBuffer content;
    public UnknownEntry(String identifier) {
        this.identifier = identifier;
    }


    @Override
    public void parse(ByteBuffer in) {
        // A duplicate shares the bytes but has its own position, so rewinding it leaves the
        // caller's buffer position untouched.
        content = in.duplicate();
        ((Buffer) content).rewind();

    }

    @Override
    public String getType() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || UnknownEntry.class != o.getClass()) return false;

        UnknownEntry that = (UnknownEntry) o;

        if (content != null ? !content.equals(that.content) : that.content != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return content != null ? content.hashCode() : 0;
    }

    @Override
    public String toString() {
        ByteBuffer tmp = (ByteBuffer) content.duplicate();
        ((java.nio.Buffer) tmp).rewind();
        byte[] b = new byte[tmp.limit()];
        tmp.get(b);
        return "UnknownEntry{" +
                "content=" + Hex.encodeHex(b) +
                '}';
    }



    @Override
    public ByteBuffer get() {
        return (ByteBuffer) content.duplicate();
    }

}
