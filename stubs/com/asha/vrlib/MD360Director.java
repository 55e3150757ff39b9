/*
 * Every setter drops its value, unlike the library's builder, whose director uses the eye, center
 * and up settings.
 */
package com.asha.vrlib;

/**
 * Stand-in for the MD360 VR library's camera (com.asha, not served).
 */
public class MD360Director {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setEyeX(float eyeX) {
            return this;
        }

        public Builder setEyeY(float eyeY) {
            return this;
        }

        public Builder setEyeZ(float eyeZ) {
            return this;
        }

        public Builder setCenterX(float centerX) {
            return this;
        }

        public Builder setCenterY(float centerY) {
            return this;
        }

        public Builder setCenterZ(float centerZ) {
            return this;
        }

        public Builder setUpX(float upX) {
            return this;
        }

        public Builder setUpY(float upY) {
            return this;
        }

        public Builder setUpZ(float upZ) {
            return this;
        }

        public MD360Director build() {
            return new MD360Director();
        }
    }
}
