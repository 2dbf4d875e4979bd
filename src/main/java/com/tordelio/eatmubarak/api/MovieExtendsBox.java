/*
 * MP4 container box with type "mvex"; child-box handling comes from AbstractContainerBox.
 */
package com.tordelio.eatmubarak.api;

import com.googlecode.mp4parser.AbstractContainerBox;

public class MovieExtendsBox extends AbstractContainerBox {
    public MovieExtendsBox() {
        super("mvex");
    }
}
