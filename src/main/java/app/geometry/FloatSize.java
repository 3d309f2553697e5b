/*
 * Immutable pair of float width and height with value equality, a hash built from both dimensions
 * and a "WxH" string form.
 */
package app.geometry;

public class FloatSize {
    private final float height;
    private final float width;

    /**
     * Arguments are width then height, the same order toString prints them in.
     */
    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getHeight() {
        return this.height;
    }

    public float getWidth() {
        return this.width;
    }

    /**
     * Compares both fields with ==. A size holding NaN therefore equals only itself, through the
     * identity check, and never another NaN size.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof FloatSize) {
            FloatSize floatSize = (FloatSize) obj;
            if (this.width == floatSize.width && this.height == floatSize.height) {
                result = true;
            }
        }
        return result;
    }

    /**
     * XORs the raw bit patterns of the two floats. Swapping width and height gives the same hash,
     * so 2x3 and 3x2 share one.
     */
    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.width) ^ Float.floatToIntBits(this.height);
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
