/*
 * Registers the mod's entity types, item, blocks and sound events under the "solbelor" namespace
 * through four deferred registers, and the constructor attaches them to the mod event bus so their
 * suppliers run during registration. The registry objects are static fields, so other classes
 * should only call get() on them after registration has run. The constructor also subscribes the
 * attribute and creative-tab handlers and then calls Network.register().
 */
package dev.solbelor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(SolbeLor.ID)
public class SolbeLor {
    public static final String ID = "solbelor";
    /**
     * Builds a location in this mod's namespace, so id("wheel_turn") gives solbelor:wheel_turn;
     * the sound suppliers below use it.
     */
    public static ResourceLocation id(String path) { return new ResourceLocation(ID, path); }

    /**
     * Each register only collects suppliers; no object exists until the register is attached to
     * the bus in the constructor.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);

    /**
     * The builder lambda runs lazily at registration time, and the string passed last repeats the
     * namespaced registry name "solbelor:shikigami".
     */
    public static final RegistryObject<EntityType<ShadowEntity>> SHADOW = ENTITIES.register("shikigami",
            () -> EntityType.Builder.<ShadowEntity>m_20704_(ShadowEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.0F, 1.5F).m_20702_(12).m_20717_(2)
                    .m_20712_("solbelor:shikigami"));
    /**
     * The boulder entity type uses MobCategory.MISC and gets no attributes from the handler below.
     */
    public static final RegistryObject<EntityType<ShadowBoulder>> BOULDER = ENTITIES.register("kicked_boulder",
            () -> EntityType.Builder.<ShadowBoulder>m_20704_(ShadowBoulder::new, MobCategory.MISC)
                    .m_20699_(0.95F, 0.95F).m_20702_(12).m_20717_(1)
                    .m_20712_("solbelor:kicked_boulder"));

    /**
     * The scroll item is created by a supplier, so TechniqueScroll is constructed only when the
     * item registry fires.
     */
    public static final RegistryObject<Item> SCROLL = ITEMS.register("ten_shadows_scroll",
            () -> new TechniqueScroll(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /** Unbreakable, lootless domain floor block. */
    public static final RegistryObject<Block> FLOOR = BLOCKS.register("garden_floor",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_)
                    .m_60913_(-1.0F, 3_600_000.0F).m_60953_(state -> 2).m_222994_()));
    /** Unbreakable, lootless domain wall block. */
    public static final RegistryObject<Block> WALL = BLOCKS.register("garden_wall",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_)
                    .m_60913_(-1.0F, 3_600_000.0F).m_60953_(state -> 3).m_222994_()));

    /**
     * Each sound is registered under the same path that its SoundEvent is built from, so the
     * registry name and the event's own location match.
     */
    public static final RegistryObject<SoundEvent> ADAPT = SOUNDS.register("wheel_turn",
            () -> SoundEvent.m_262824_(id("wheel_turn")));
    public static final RegistryObject<SoundEvent> SUMMON = SOUNDS.register("shadow_summon",
            () -> SoundEvent.m_262824_(id("shadow_summon")));
    public static final RegistryObject<SoundEvent> DOMAIN = SOUNDS.register("garden_drone",
            () -> SoundEvent.m_262824_(id("garden_drone")));
    public static final RegistryObject<SoundEvent> DOMAIN_OPEN = SOUNDS.register("domain_open",
            () -> SoundEvent.m_262824_(id("domain_open")));
    public static final RegistryObject<SoundEvent> STRIKE = SOUNDS.register("shadow_strike",
            () -> SoundEvent.m_262824_(id("shadow_strike")));

    /**
     * Runs once, when the mod loads, before the registration events fire on the bus.
     */
    public SolbeLor() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // All four registers must be attached here; a register left unattached would leave its
        // RegistryObjects empty and make get() fail.
        ENTITIES.register(bus); ITEMS.register(bus); BLOCKS.register(bus); SOUNDS.register(bus);
        // Attributes for the shadow entity type have to be supplied through this event.
        bus.addListener(this::attributes);
        bus.addListener(this::creativeTab);
        Network.register();
    }

    private void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The scroll is added to one tab only, chosen by comparing the tab key against a single
        // CreativeModeTabs constant.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) event.m_246326_(SCROLL.get());
    }

    private void attributes(EntityAttributeCreationEvent event) {
        // Only SHADOW receives attributes; they come from ShadowEntity.attributes().
        event.put(SHADOW.get(), ShadowEntity.attributes().m_22265_());
    }
}
