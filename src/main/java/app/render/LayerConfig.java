package app.render;

import app.media.ImageSource;
import lang.ObjectUtils;
import java.util.List;

/**
 * A single overlay layer to be composited during export.
 *
 *  @property [clips]  Image clips that drive this layer.
 *  @property [opacity]  Alpha applied to the layer.
 *  @property [transform]  Optional placement of the layer.
 *  @property [chromaKey]  Optional chroma-key settings.
 *  @property [mask]  Optional mask image.
 *  @property [keyframes]  Keyframe samples for the layer.
 *  @property [keyframeClock]  Clock the [keyframes] are measured against.
 *  @property [blendMode]  How this layer composites over the layers beneath it.
 *  @property [shapeMask]  Optional shape mask.
 */
public final class LayerConfig {
   public final List clips;
   public final float opacity;
   public final Transform transform;
   public final ChromaKeySettings chromaKey;
   public final ImageSource mask;
   public final List keyframes;
   public final KeyframeClock keyframeClock;
   public final BlendMode blendMode;
   public final MaskProvider shapeMask;

   /**
    * clips, keyframes and keyframeClock must be non-null, because equals and hashCode call them
    * directly. transform, chromaKey, mask and shapeMask may be null. The lists are kept by
    * reference.
    */
   public LayerConfig(List clips, float opacity, Transform transform, ChromaKeySettings chromaKey, ImageSource mask, List keyframes, KeyframeClock keyframeClock, BlendMode blendMode, MaskProvider shapeMask) {
      this.clips = clips;
      this.opacity = opacity;
      this.transform = transform;
      this.chromaKey = chromaKey;
      this.mask = mask;
      this.keyframes = keyframes;
      this.keyframeClock = keyframeClock;
      this.blendMode = blendMode;
      this.shapeMask = shapeMask;
   }

   /**
    * opacity uses Float.compare, so NaN equals NaN and 0f differs from -0f, matching
    * Float.hashCode. blendMode compares by identity, which is exact for enum constants.
    */
   @Override
   public boolean equals(Object object) {
      if (this == object) return true;
      if (!(object instanceof LayerConfig)) return false;
      LayerConfig o = (LayerConfig) object;
      if (!(this.clips.equals(o.clips))) return false;
      if (!(Float.compare(this.opacity, o.opacity) == 0)) return false;
      if (!ObjectUtils.areEqual(this.transform, o.transform)) return false;
      if (!ObjectUtils.areEqual(this.chromaKey, o.chromaKey)) return false;
      if (!ObjectUtils.areEqual(this.mask, o.mask)) return false;
      if (!(this.keyframes.equals(o.keyframes))) return false;
      if (!(this.keyframeClock.equals(o.keyframeClock))) return false;
      if (!(this.blendMode == o.blendMode)) return false;
      if (!ObjectUtils.areEqual(this.shapeMask, o.shapeMask)) return false;
      return true;
   }

   @Override
   public int hashCode() {
      // A null optional field adds 0 to the hash.
      int result = this.clips.hashCode();
      result = result * 31 + Float.hashCode(this.opacity);
      result = result * 31 + (this.transform == null ? 0 : this.transform.hashCode());
      result = result * 31 + (this.chromaKey == null ? 0 : this.chromaKey.hashCode());
      result = result * 31 + (this.mask == null ? 0 : this.mask.hashCode());
      result = result * 31 + this.keyframes.hashCode();
      result = result * 31 + this.keyframeClock.points.hashCode();
      result = result * 31 + this.blendMode.hashCode();
      result = result * 31 + (this.shapeMask == null ? 0 : this.shapeMask.hashCode());
      return result;
   }

   @Override
   public String toString() {
      StringBuilder __sb = new StringBuilder();
      __sb.append("LayerConfig(clips=").append(this.clips);
      __sb.append(", opacity=").append(this.opacity);
      __sb.append(", transform=").append(this.transform);
      __sb.append(", chromaKey=").append(this.chromaKey);
      __sb.append(", mask=").append(this.mask);
      __sb.append(", keyframes=").append(this.keyframes);
      __sb.append(", keyframeClock=").append(this.keyframeClock);
      __sb.append(", blendMode=").append(this.blendMode);
      __sb.append(", shapeMask=").append(this.shapeMask);
      __sb.append(")");
      return __sb.toString();
   }
}
