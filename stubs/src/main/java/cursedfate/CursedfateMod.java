// Stand-in for Cursed Fate's mod class: registers its effects, sound, damage type, domain entities, the player variables and its command.
package cursedfate;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import cursedfate.entity.DomainClashingEntityEntity;
import cursedfate.entity.DomainExpansionEntityEntity;
import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.ResetCooldownProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("cursedfate")
public class CursedfateMod {
    public static final EntityType<DomainExpansionEntityEntity> DOMAIN = EntityType.Builder.m_20704_(DomainExpansionEntityEntity::new, MobCategory.MISC).m_20699_(1, 1).m_20712_("cursedfate:domain_expansion_entity");
    public static final EntityType<DomainClashingEntityEntity> CLASH = EntityType.Builder.m_20704_(DomainClashingEntityEntity::new, MobCategory.MISC).m_20699_(1, 1).m_20712_("cursedfate:domain_clashing_entity");

    public CursedfateMod() {
        for (String effect : new String[] {"ability_disable", "burnout", "stun", "domain_clash_mini_game"}) ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("cursedfate", effect), new MobEffect("cursedfate:" + effect));
        ResourceLocation voice = new ResourceLocation("cursedfate", "gojosdomaintart");
        ForgeRegistries.SOUND_EVENTS.register(voice, SoundEvent.m_262824_(voice));
        RegistryAccess.BUILTIN.m_175515_(Registries.f_268580_).register(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("cursedfate", "innate")), new DamageType("innate"));
        TagKey<EntityType<?>> abilityMobs = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate", "abilitymob"));
        for (EntityType<?> type : new EntityType<?>[] {DOMAIN, CLASH}) { ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(type.id()), type); abilityMobs.add(type); }
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, this::attach);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RegisterCommandsEvent.class, this::commands);
    }

    private void attach(AttachCapabilitiesEvent<?> event) {
        if (!(event.getObject() instanceof Player)) return;
        CursedfateModVariables.PlayerVariables variables = new CursedfateModVariables.PlayerVariables();
        event.addCapability(new ResourceLocation("cursedfate", "player_variables"), new net.minecraftforge.common.capabilities.ICapabilityProvider() {
            @SuppressWarnings("unchecked")
            public <T> LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> capability, net.minecraft.core.Direction side) {
                return capability == CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY ? LazyOptional.of(() -> (T) variables) : LazyOptional.empty();
            }
        });
    }

    private void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("cursedfate").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("resetcooldown").then(Commands.m_82129_("name", EntityArgument.m_91449_())
                        .executes(context -> { ResetCooldownProcedure.execute(context); return 1; }))));
    }
}
