package com.tordelio.eatmubarak.api;

/**
 * Only fixes the type "mvex"; adds no fields of its own.
 */
public class MovieExtendsBox extends Box2 {
    public MovieExtendsBox() {
        super("mvex");
    }
}
