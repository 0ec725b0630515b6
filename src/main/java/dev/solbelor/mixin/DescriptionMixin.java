/*
 * Replaces the native menu's description text for six abilities bound at ids 113 to 118 with its
 * own seven-row descriptions. It only acts for an entity that FateBridge reports as equipped while
 * the native Menu is "Innate". In every other case the native procedure runs unchanged.
 */
package dev.solbelor.mixin;

import cursedfate.network.CursedfateModVariables;

import dev.solbelor.FateBridge;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets="cursedfate.procedures.AbilityReturnDescrisionProcedure",remap=false)public class DescriptionMixin{
 /**
  * Six rows of seven strings, indexed by AbilityToBind minus 113; the first string of each row is
  * the title.
  */
 @Unique private static final String[][] solbelor$descriptions={
  {"SHADOW MENAGERIE","Choose a shadow; defeat rituals in any order.","Dogs start tamed. Three summon types maximum.","Chant: +35% health; lasts four minutes.","Flow: +25% attack. Can combine with Chant.","150–2200 CE. Recall with ability 2.","Deer/Agito: heal when ready, ride on cooldown. Sneak: ride."},
  {"RETURN TO SHADOW","Aim at your tamed shadow to dismiss it.","Sneak: recall all of your tamed shadows.","Untamed ritual creatures cannot be recalled.","No chant or flow variations.","Free • 0.5s cooldown • 32-block range.","Available from mastery 0."},
  {"UMBRAL KNUCKLE","Confirm a close target; unleash a punch barrage.","Chant: heavier hits. Flow: forward dash.","Both: cinematic uppercut, then 3s to use Kick.","220 CE; single variation 300; uppercut 400.","16s cooldown; uppercut 20s. Range: 4.5 blocks.","Mastery 15. Finished combo: both moves 30s."},
  {"SHADOW REAPING KICK","A chained kick barrage with a launching finish.","Chant: heavier hits. Flow: forward dash.","After Uppercut: teleport and guaranteed slam.","Use within 3s; requires 450 CE for the follow-up.","Normal 300 CE; variation 400. Cooldown: 20s.","Mastery 35. Finished combo: both moves 30s."},
  {"DIVINE GENERAL MAHORAGA","Kneel for five seconds; he emerges behind you.","Shadows assist with reduced ritual damage.","Resistances fade after 30s without that attack.","2,800 CE • 60s resummon cooldown.","Once tamed, press again to recall him freely.","Mastery 75. No chant or flow variations."},
  {"CHIMERA SHADOW GARDEN","Flood your domain with living shadows.","Enemies are bound; your shadows regenerate.","One temporary shikigami echo at a time.","2,400 CE + native barrier upkeep. Lasts 35s.","Press again to close. Reopening cooldown: 120s.","Mastery 90. No chant or flow variations."}};
 /**
  * Prefixes white and colours every Flow blue and every Chant light purple, switching back to
  * white after each.
  */
 @Unique private static String solbelor$format(String s){return "§f"+s.replace("Flow","§9Flow§f").replace("Chant","§dChant§f");}
 /**
  * Runs before the native execute and, when it matches, sets the return value so the native text
  * is skipped. rawRow 1 is the title; rows outside 1–7 give an empty string. Example:
  * AbilityToBind 115 with rawRow 1 gives k 2, row 0, the bold title UMBRAL KNUCKLE.
  */
 @Inject(method="execute",at=@At("HEAD"),cancellable=true,remap=false)private static void describe(Entity e,double rawRow,CallbackInfoReturnable<String> cir){if(e==null||!FateBridge.equipped(e))return;CursedfateModVariables.PlayerVariables v=FateBridge.vars(e);int k=(int)v.AbilityToBind-113;if(!"Innate".equals(v.Menu)||k<0||k>=6)return;int row=(int)rawRow-1;cir.setReturnValue(row<0||row>=7?"":row==0?"§f§l"+solbelor$descriptions[k][row]:solbelor$format(solbelor$descriptions[k][row]));}
}
