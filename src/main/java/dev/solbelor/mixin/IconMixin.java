/*
 * Swaps the native icons for abilities 113 to 118 and for the technique icon with this mod's own
 * textures when FateBridge reports the local player as equipped. Ability icons are faded while any
 * of the player's 22 ability slots holding that ability has a positive cooldown, which
 * cooldownAlpha finds by reading the AbilityNum and abilitycooldown fields by name; missing fields
 * are skipped.
 */
package dev.solbelor.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import cursedfate.network.CursedfateModVariables;

import dev.solbelor.FateBridge;
import dev.solbelor.SolbeLor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value=GuiGraphics.class,remap=false)public class IconMixin{
 // dims the icon while any bound slot holding this ability is on cooldown
 @Unique private static float cooldownAlpha(Player player,int ability){CursedfateModVariables.PlayerVariables v=FateBridge.vars(player);if(v==null)return 1f;for(int i=1;i<=22;i++){try{if(v.getClass().getField("AbilityNum"+i).getDouble(v)==ability&&v.getClass().getField("abilitycooldown"+i).getDouble(v)>0)return .65f;}catch(ReflectiveOperationException ignore){}}return 1f;}
 /**
  * For abilities.png the ability id is u / 14, so u 1596 gives id 114 and ability_2.png.
  * Replacement textures are 56 pixels square, or 134 for technique.png, scaled to the requested
  * size. The shader colour is copied first and restored afterwards, so the cooldown fade does not
  * reach later draws, and cancelling stops the native draw.
  */
 @Inject(method={"m_280163_(Lnet/minecraft/resources/ResourceLocation;IIFFIIII)V","blit(Lnet/minecraft/resources/ResourceLocation;IIFFIIII)V"},at=@At("HEAD"),cancellable=true,remap=false,require=1)
 private void icon(ResourceLocation texture,int x,int y,float u,float v,int width,int height,int textureWidth,int textureHeight,CallbackInfo ci){LocalPlayer p=Minecraft.m_91087_().f_91074_;if(p==null||!FateBridge.equipped(p))return;boolean technique=texture.toString().equals("cursedfate:textures/screens/customtechicon.png")&&"Innate".equals(FateBridge.vars(p).Menu);if(!technique&&!texture.toString().equals("cursedfate:textures/screens/abilities.png"))return;int id=(int)u/14;if(technique||(id>=113&&id<=118)){GuiGraphics g=(GuiGraphics)(Object)this;float[] tint=RenderSystem.getShaderColor().clone();g.m_280262_();RenderSystem.enableBlend();RenderSystem.defaultBlendFunc();g.m_280246_(tint[0],tint[1],tint[2],technique?tint[3]:tint[3]*cooldownAlpha(p,id));int s=technique?134:56;g.m_280168_().m_85836_();g.m_280168_().m_252880_(x,y,0);g.m_280168_().m_85841_((float)width/s,(float)height/s,1);g.m_280163_(SolbeLor.id(technique?"textures/gui/technique.png":"textures/gui/ability_"+(id-112)+".png"),0,0,0,0,s,s,s,s);g.m_280168_().m_85849_();g.m_280262_();g.m_280246_(tint[0],tint[1],tint[2],tint[3]);ci.cancel();}}
}
