// Stand-in for Mixin's @Shadow: marks a member that mirrors one of the target class.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD, ElementType.FIELD})
public @interface Shadow {}
