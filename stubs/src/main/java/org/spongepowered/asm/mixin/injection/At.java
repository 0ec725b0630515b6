// Stand-in for Mixin's @At: where in the target method a handler runs ("HEAD" or "TAIL").
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target({})
public @interface At { String value(); }
