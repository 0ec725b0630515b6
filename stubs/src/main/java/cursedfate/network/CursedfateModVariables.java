// Stand-in for Cursed Fate's CursedfateModVariables: the player variables capability, copied to the client twin on sync, and the world settings.
package cursedfate.network;

import java.lang.reflect.Field;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.capabilities.Capability;

public class CursedfateModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("cursedfate:player_variables");

    public static class PlayerVariables {
        public String Technique = "", Menu = "";
        public double CursedEnegry = 10000, InnateMastery, InnateMasteryXp, AbilityToCast, AbilityToBind, Output, MeleeDamageBoost;
        public boolean Chant, Flow, InnateMenuOpened, PresetSwich, DivergenFist;
        public double AbilityNum1, AbilityChantFlow1, abilitycooldown1;
        public double AbilityNum2, AbilityChantFlow2, abilitycooldown2;
        public double AbilityNum3, AbilityChantFlow3, abilitycooldown3;
        public double AbilityNum4, AbilityChantFlow4, abilitycooldown4;
        public double AbilityNum5, AbilityChantFlow5, abilitycooldown5;
        public double AbilityNum6, AbilityChantFlow6, abilitycooldown6;
        public double AbilityNum7, AbilityChantFlow7, abilitycooldown7;
        public double AbilityNum8, AbilityChantFlow8, abilitycooldown8;
        public double AbilityNum9, AbilityChantFlow9, abilitycooldown9;
        public double AbilityNum10, AbilityChantFlow10, abilitycooldown10;
        public double AbilityNum11, AbilityChantFlow11, abilitycooldown11;
        public double AbilityNum12, AbilityChantFlow12, abilitycooldown12;
        public double AbilityNum13, AbilityChantFlow13, abilitycooldown13;
        public double AbilityNum14, AbilityChantFlow14, abilitycooldown14;
        public double AbilityNum15, AbilityChantFlow15, abilitycooldown15;
        public double AbilityNum16, AbilityChantFlow16, abilitycooldown16;
        public double AbilityNum17, AbilityChantFlow17, abilitycooldown17;
        public double AbilityNum18, AbilityChantFlow18, abilitycooldown18;
        public double AbilityNum19, AbilityChantFlow19, abilitycooldown19;
        public double AbilityNum20, AbilityChantFlow20, abilitycooldown20;
        public double AbilityNum21, AbilityChantFlow21, abilitycooldown21;
        public double AbilityNum22, AbilityChantFlow22, abilitycooldown22;
        public double MenuAbilitySlotId1, GuiAbilityFlowChant1; public String AbilityMenuDescribsion1 = "";
        public double MenuAbilitySlotId2, GuiAbilityFlowChant2; public String AbilityMenuDescribsion2 = "";
        public double MenuAbilitySlotId3, GuiAbilityFlowChant3; public String AbilityMenuDescribsion3 = "";
        public double MenuAbilitySlotId4, GuiAbilityFlowChant4; public String AbilityMenuDescribsion4 = "";
        public double MenuAbilitySlotId5, GuiAbilityFlowChant5; public String AbilityMenuDescribsion5 = "";
        public double MenuAbilitySlotId6, GuiAbilityFlowChant6; public String AbilityMenuDescribsion6 = "";

        /** Copies every variable onto the same player's twin in the client level of this process. */
        public void syncPlayerVariables(Entity entity) {
            var level = Minecraft.m_91087_().f_91073_;
            Entity twin = level == null ? null : level.m_6815_(entity.m_19879_());
            PlayerVariables target = twin == null ? null : twin.getCapability(PLAYER_VARIABLES_CAPABILITY).orElse(null);
            if (target == null || target == this) return;
            try { for (Field field : PlayerVariables.class.getFields()) field.set(target, field.get(this)); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }

    public static class MapVariables {
        private static final MapVariables WORLD = new MapVariables();
        public boolean NoCooldown;
        public double DamageMultiplier = 1;

        public static MapVariables get(LevelAccessor world) { return WORLD; }
    }
}
