/*
 * A "moov" container box whose getTrackBox returns its first child TrackBox, or null when it has
 * none.
 */
package com.tordelio.eatmubarak.api;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.AbstractContainerBox;

public class MovieBox extends AbstractContainerBox {

    public MovieBox() {
        super("moov");
    }

    public TrackBox getTrackBox() {
        for (Box b : getBoxes()) {
            if (b instanceof TrackBox) {
                return (TrackBox) b;
            }
        }
        return null;
    }
}
