// Stand-in for GeckoLib's GeoModel: resources, geo files baked into bones, animations by name.
package software.bernie.geckolib.model;
import com.google.gson.*;
import java.io.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.*;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.*;
public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();
    private final Map<ResourceLocation, JsonObject> anims = new HashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    public abstract ResourceLocation getModelResource(T a);
    public abstract ResourceLocation getTextureResource(T a);
    public abstract ResourceLocation getAnimationResource(T a);
    public AnimationProcessor<T> getAnimationProcessor() { return processor; }
    public void setCustomAnimations(T a, long instanceId, AnimationState<T> state) {}
    /**
     * Bakes on the first request and then caches; GeckoLib bakes its models when resources load.
     */
    public BakedGeoModel getBakedModel(ResourceLocation loc) { return processor.model = baked.computeIfAbsent(loc, l -> bake(read(l))); }
    public JsonObject getAnimation(T a, String name) {
        JsonObject all = anims.computeIfAbsent(getAnimationResource(a), l -> read(l).get("animations") instanceof JsonObject o ? o : new JsonObject());
        return name != null && all.get(name) instanceof JsonObject o ? o : null;
    }
    private static JsonObject read(ResourceLocation loc) {
        try (BufferedReader r = Minecraft.m_91087_().m_91098_().m_215593_(loc).m_215508_()) { return JsonParser.parseReader(r).getAsJsonObject(); }
        catch (IOException e) { throw new UncheckedIOException("Unable to load " + loc, e); }
    }
    /**
     * Only bone names and parents are read, so bones get no cubes, pivot or rotation, unlike
     * GeckoLib's baked models.
     */
    private static BakedGeoModel bake(JsonObject json) {
        Map<String, GeoBone> made = new LinkedHashMap<>(); List<GeoBone> top = new ArrayList<>();
        JsonArray bones = json.get("minecraft:geometry") instanceof JsonArray g && !g.isEmpty() && g.get(0).getAsJsonObject().get("bones") instanceof JsonArray b ? b : new JsonArray();
        for (JsonElement b : bones) { String n = b.getAsJsonObject().get("name").getAsString(); made.put(n, new GeoBone(n)); }
        for (JsonElement b : bones) {
            GeoBone bone = made.get(b.getAsJsonObject().get("name").getAsString());
            if (b.getAsJsonObject().get("parent") instanceof JsonPrimitive p && made.get(p.getAsString()) != bone) bone.parent = made.get(p.getAsString());
            (bone.parent == null ? top : bone.parent.children).add(bone);
        }
        return new BakedGeoModel(top);
    }
}
