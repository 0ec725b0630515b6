/*
 * After Camera's setup finishes, asks Cinematic for a shot for this camera and partial tick; when
 * one comes back, it overwrites the rotation and position with the shot's yaw, pitch and position,
 * and otherwise leaves the camera alone. The injection names both forms of the method, and
 * require=1 makes loading fail if neither matches.
 */
package dev.solbelor.mixin;

import dev.solbelor.client.Cinematic;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value=Camera.class,remap=false)public abstract class CameraMixin{
 // places the camera on the cinematic shot while one is running
 @Shadow protected abstract void m_90572_(float yRot,float xRot);
 /**
  * These two shadows expose Camera's protected rotation and position setters to the injected
  * method.
  */
 @Shadow protected abstract void m_90584_(double x,double y,double z);
 /**
  * TAIL runs the override after the vanilla placement, so the shot wins.
  */
 @Inject(method={"m_90575_(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/world/entity/Entity;ZZF)V","setup(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/world/entity/Entity;ZZF)V"},at=@At("TAIL"),remap=false,require=1)
 private void cinematic(BlockGetter level,Entity entity,boolean detached,boolean mirrored,float partialTick,CallbackInfo ci){Cinematic.Shot shot=Cinematic.shot((Camera)(Object)this,partialTick);if(shot==null)return;m_90572_(shot.yaw(),shot.pitch());m_90584_(shot.position().f_82479_,shot.position().f_82480_,shot.position().f_82481_);}
}
