// Stand-in for Mixin's @Mixin: names the classes a mixin class would be woven into.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Mixin { Class<?>[] value() default {}; String[] targets() default {}; boolean remap() default true; }
