// Stand-in for CameraFragment (florent37, Configuration): which camera, the longest video and the quality.
package com.github.florent37.camerafragment.configuration;

public class Configuration {
    /**
     * Only these three settings are kept, with no checks; the library's builder also offers
     * others, such as flash mode and media action.
     */
    private int camera, videoDuration, mediaQuality;

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setCamera(int camera) {
            configuration.camera = camera;
            return this;
        }

        public Builder setVideoDuration(int videoDuration) {
            configuration.videoDuration = videoDuration;
            return this;
        }

        public Builder setMediaQuality(int mediaQuality) {
            configuration.mediaQuality = mediaQuality;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
