/*
 * Extends the native reset-cooldown command so the named player's cooldowns tracked through
 * FateBridge are reset as well.
 */
package dev.solbelor.mixin;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.solbelor.FateBridge;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets="cursedfate.procedures.ResetCooldownProcedure",remap=false)public class ResetCooldownMixin{
 /**
  * Runs after the native procedure finishes; a target that is not a ServerPlayer is ignored, and a
  * target that cannot be resolved is rethrown as IllegalStateException instead of being swallowed.
  */
 @Inject(method="execute(Lcom/mojang/brigadier/context/CommandContext;)V",at=@At("TAIL"),remap=false,require=1)
 private static void reset(CommandContext<CommandSourceStack> context, CallbackInfo ci){try{if(EntityArgument.m_91452_(context,"name")instanceof ServerPlayer player)FateBridge.resetCooldowns(player);}catch(CommandSyntaxException exception){throw new IllegalStateException("Native reset cooldown target could not be resolved",exception);}}
}
