// Stand-in for Mixin's @Unique: marks a member that belongs to the mixin alone.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD, ElementType.FIELD})
public @interface Unique {}
