/*
 * Immutable value holder for a shadow's x and y offset, blur radius and int color, with equality,
 * hashing and a readable string based on all four fields.
 */
package app.graphics;

public final class ShadowData {
    private final float offsetX;
    private final float offsetY;
    private final float radius;
    private final int color;

    public ShadowData(float offsetX, float offsetY, float radius, int color) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final float getRadius() {
        return this.radius;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ShadowData)) {
            return false;
        } else {
            ShadowData that = (ShadowData)other;
            // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
            // which keeps equals consistent with Float.hashCode.
            if (Float.compare(this.offsetX, that.offsetX) != 0) {
                return false;
            } else if (Float.compare(this.offsetY, that.offsetY) != 0) {
                return false;
            } else if (Float.compare(this.radius, that.radius) != 0) {
                return false;
            } else {
                return this.color == that.color;
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31; for example zero offsets and
        // radius, whose float hashes are 0, with color 5 give ((0*31+0)*31+0)*31+5 = 5.
        return (((Float.hashCode(this.offsetX) * 31 + Float.hashCode(this.offsetY)) * 31 + Float.hashCode(this.radius)) * 31 + Integer.hashCode(this.color));
    }

    @Override
    public String toString() {
        return "ShadowData(offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", radius=" + this.radius + ", color=" + this.color + ")";
    }
}
