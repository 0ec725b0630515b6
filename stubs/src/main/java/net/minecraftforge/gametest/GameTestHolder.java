// Stand-in for Forge's GameTestHolder: marks a class holding game tests of a namespace.
package net.minecraftforge.gametest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameTestHolder { String value() default ""; }
