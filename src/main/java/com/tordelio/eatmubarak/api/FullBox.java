package com.tordelio.eatmubarak.api;

public abstract class FullBox extends Box2 implements VersionedBox {

    /**
     * Version stays 1 unless setVersion changes it.
     */
    public int version = 1;

    public FullBox(String str) {
        super(str);
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
