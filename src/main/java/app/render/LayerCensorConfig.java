package app.render;

/**
 * A blur or pixelate censor applied to a single layer.
 *
 * @property type      [CensorType.BLUR] or [CensorType.PIXELATE].
 * @property strength  Intensity of the censor.
 */
public final class LayerCensorConfig {
   public final CensorType type;
   public final double strength;

/**
 * type must be non-null, because hashCode calls it. strength compares via Double.compare, so NaN
 * equals NaN and 0.0 differs from -0.0.
 */
public LayerCensorConfig(CensorType type, double strength) {
      this.type = type;
      this.strength = strength;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) return true;
      if (!(object instanceof LayerCensorConfig)) return false;
      LayerCensorConfig o = (LayerCensorConfig) object;
      if (!(this.type == o.type)) return false;
      if (Double.compare(this.strength, o.strength) != 0) return false;
      return true;
   }

   @Override
   public int hashCode() {
      int result = this.type.hashCode();
      result = result * 31 + Double.hashCode(this.strength);
      return result;
   }

    @Override
    public String toString() {
        return "LayerCensorConfig(type=" + this.type + ", strength=" + this.strength + ")";
    }
}
