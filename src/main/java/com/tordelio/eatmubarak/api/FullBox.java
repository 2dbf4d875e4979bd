/*
 * An abstract container box that also implements the coremedia FullBox interface, with a settable
 * version that starts at 1.
 */
package com.tordelio.eatmubarak.api;

import com.googlecode.mp4parser.AbstractContainerBox;

public abstract class FullBox extends AbstractContainerBox implements com.coremedia.iso.boxes.FullBox {

    public int version = 1;

    public FullBox(String type) {
        super(type);
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
