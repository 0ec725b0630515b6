/*
 * Intercepts text drawn by GuiGraphics so the description rows of the native main menu shrink to
 * fit while one of the six abilities at ids 113 to 118 is bound under the "Innate" menu.
 */
package dev.solbelor.mixin;

import cursedfate.network.CursedfateModVariables;

import dev.solbelor.FateBridge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rows are matched by position: x -149 and y from -20 to 34 in steps of 9, seven rows. Scale is
 * min(0.85, 285 / text width), so a 400-wide string draws at 0.7125. The inner draw call uses x 0,
 * so it fails the x check and does not recurse. The returned end x reflects the scaled width.
 */
@Mixin(value=GuiGraphics.class,remap=false)public class DescriptionSizeMixin{
 // shrinks the description rows of the native menu so the longer texts fit
 @Inject(method={"m_280056_(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I","drawString(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I"},at=@At("HEAD"),cancellable=true,remap=false,require=1)
 private void description(Font f,String s,int x,int y,int c,boolean b,CallbackInfoReturnable<Integer> cir){Minecraft minecraft=Minecraft.m_91087_();if(minecraft.f_91074_==null||minecraft.f_91080_==null||!minecraft.f_91080_.getClass().getName().equals("cursedfate.client.gui.MainMenuScreen")||!FateBridge.equipped(minecraft.f_91074_)||x!=-149||y<-20||y>34||(y+20)%9!=0)return;CursedfateModVariables.PlayerVariables pv=FateBridge.vars(minecraft.f_91074_);if(!"Innate".equals(pv.Menu)||pv.AbilityToBind<113||pv.AbilityToBind>118||s==null)return;GuiGraphics g=(GuiGraphics)(Object)this;float scale=Math.min(.85f,285f/Math.max(1,f.m_92895_(s)));g.m_280168_().m_85836_();g.m_280168_().m_252880_(x,y,0);g.m_280168_().m_85841_(scale,scale,1);g.m_280056_(f,s,0,0,c,b);g.m_280168_().m_85849_();cir.setReturnValue(x+(int)(f.m_92895_(s)*scale));}
}
