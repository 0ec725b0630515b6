/*
 * Makes the native check for a nearby opened domain report true wherever
 * DomainInterop.blocksExpansion does.
 */
package dev.solbelor.mixin;

import dev.solbelor.DomainInterop;

import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets="cursedfate.procedures.ReturnPlayerNearAOpenedDomainProcedure",remap=false)public final class DomainAdmissionMixin {
    /**
     * Passes a null entity; a true result skips the native check, a false one lets it run.
     */
    @Inject(method="execute",at=@At("HEAD"),cancellable=true,remap=false)private static void completedGardenBarrier(LevelAccessor level,double x,double y,double z,CallbackInfoReturnable<Boolean> result){if(DomainInterop.blocksExpansion(level,x,y,z,null))result.setReturnValue(true);}
}
