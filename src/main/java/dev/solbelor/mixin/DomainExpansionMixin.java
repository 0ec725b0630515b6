/*
 * Cancels the native domain expansion start wherever DomainInterop.blocksExpansion applies to the
 * expanding entity.
 */
package dev.solbelor.mixin;

import dev.solbelor.DomainInterop;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets="cursedfate.procedures.StartDomainExpansionProcedure",remap=false)public final class DomainExpansionMixin {
    /**
     * With a null entity the check is skipped and the native procedure runs as usual.
     */
    @Inject(method="execute",at=@At("HEAD"),cancellable=true,remap=false)private static void preventLateExpansion(LevelAccessor level,double x,double y,double z,Entity entity,CallbackInfo callback){if(entity!=null&&DomainInterop.blocksExpansion(level,x,y,z,entity))callback.cancel();}
}
