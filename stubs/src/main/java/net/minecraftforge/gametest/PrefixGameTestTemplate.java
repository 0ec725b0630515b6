// Stand-in for Forge's PrefixGameTestTemplate: whether template names get the class prefix.
package net.minecraftforge.gametest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PrefixGameTestTemplate { boolean value() default true; }
