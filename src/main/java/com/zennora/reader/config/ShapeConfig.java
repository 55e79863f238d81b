package com.zennora.reader.config;

import android.graphics.Color;

/**
 * A plain shape to draw as a background: its fill colour and corner radius (px).
 */
public class ShapeConfig {
    final int color;
    final float cornerRadius;

    private ShapeConfig(Builder builder) {
        color = builder.color;
        cornerRadius = builder.cornerRadius;
    }

    public static class Builder {
        private int color = Color.TRANSPARENT;
        private float cornerRadius;

        /** The fill colour as "#RRGGBB" or "#AARRGGBB". */
        public Builder setColor(String color) {
            this.color = Color.parseColor(color);
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ShapeConfig build() {
            return new ShapeConfig(this);
        }
    }
}
