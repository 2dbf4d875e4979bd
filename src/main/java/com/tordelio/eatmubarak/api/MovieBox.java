package com.tordelio.eatmubarak.api;

public class MovieBox extends Box2 {

    public MovieBox() {
        super("moov");
    }

    /**
     * Returns the first TrackBox child, or null when there is none.
     */
    public TrackBox getTrackBox() {
        for (Box b : getBoxes()) {
            if (b instanceof TrackBox) {
                return (TrackBox) b;
            }
        }
        return null;
    }
}
