package app.render;

import lang.ObjectUtils;

public final class BlendModeCompanion {
   /** Blend mode with the given wire name, or [BlendMode.NORMAL] if none matches. */
   public static BlendMode fromWireName(Object wire) {
      // Scans in declaration order and returns the first mode whose wire name equals wire. Unknown
      // input such as "SoftLight" yields NORMAL.
      BlendMode[] modes = BlendMode.values();
      BlendMode match = null;

      for (BlendMode mode : modes) {
         if (ObjectUtils.areEqual(mode.getWireName(), wire)) {
            match = mode;
            break;
         }
      }

      if (match == null) {
         return BlendMode.NORMAL;
      }

      return match;
   }
}
