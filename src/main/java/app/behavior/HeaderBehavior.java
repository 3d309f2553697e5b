/*
 * Holds a header's placement and spacing settings: its attachment side (default TOP), four edge
 * offsets of 1, an elevation and a snap flag.
 */
package app.behavior;

public class HeaderBehavior extends BaseBehavior {
    public enum Side {
        TOP,
        BOTTOM,
        BOTH_SIDED,
        TOP_INSIDE,
        BOTTOM_INSIDE
    }


    public int topOffset = 1;
    public int bottomOffset = 1;
    public int startOffset = 1;
    public int endOffset = 1;
    protected float elevation = 0f;
    private boolean snapEnabled = false;

    private Side side = Side.TOP;

    public HeaderBehavior() {
        // Replaces the inherited offset with 4 passed through DimensionUtils.toPixels.
        offset = app.util.DimensionUtils.toPixels(4f);
    }

    public float getElevation() {
        return elevation;
    }

    public Side getSide() {
        return side;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }
}
