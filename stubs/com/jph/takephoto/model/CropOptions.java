// Stand-in for jph TakePhoto (com.jph.takephoto): not served by Maven Central.
package com.jph.takephoto.model;

/**
 * The library's class has getters for these values, but this one has none, so only this package
 * can read them.
 */
public class CropOptions {
    int aspectX;
    int aspectY;
    int outputX;
    int outputY;
    boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
