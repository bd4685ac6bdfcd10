/*
 * Immutable value object for a crop rectangle, with `width`, `height`, `x` and `y` as nullable
 * `Integer`s, plus value-based `equals`, `hashCode` and `toString`.
 */
package app.timeline;

import lang.ObjectUtils;

public final class CropConfig {
    public final Integer height;
    public final Integer width;
    public final Integer x;
    public final Integer y;

    /**
     * The arguments are width, height, x, y in that order, which is not the order the fields are
     * declared in.
     */
    public CropConfig(Integer num, Integer num2, Integer num3, Integer num4) {
        this.width = num;
        this.height = num2;
        this.x = num3;
        this.y = num4;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CropConfig)) {
            return false;
        }
        CropConfig cropConfig = (CropConfig) other;
        // Two configs are equal only when all four fields match pairwise through
        // `ObjectUtils.areEqual`.
        if (!ObjectUtils.areEqual(this.width, cropConfig.width) || !ObjectUtils.areEqual(this.height, cropConfig.height) || !ObjectUtils.areEqual(this.x, cropConfig.x) || !ObjectUtils.areEqual(this.y, cropConfig.y)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer num = this.width;
        int i = 0;
        // Folds the four fields with multiplier 31 and counts a null as 0, e.g. width=1 with the
        // rest null gives ((1·31)·31)·31 = 29791.
        int hashCode = (num == null ? 0 : num.hashCode()) * 31;
        Integer num2 = this.height;
        int hashCode2 = (hashCode + (num2 == null ? 0 : num2.hashCode())) * 31;
        Integer num3 = this.x;
        int hashCode3 = (hashCode2 + (num3 == null ? 0 : num3.hashCode())) * 31;
        Integer num4 = this.y;
        if (num4 != null) {
            i = num4.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public final String toString() {
        return "CropConfig(width=" + this.width + ", height=" + this.height + ", x=" + this.x + ", y=" + this.y + ")";
    }
}
