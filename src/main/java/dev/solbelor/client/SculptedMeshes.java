/*
 * Turns a JSON description of hand-built faces into GeckoLib cubes and appends them to the bones
 * of a baked model. decode reads a "bones" object in which each key maps to an array of faces,
 * each face has four [x, y, z, u, v] vertices in pixel units, and each bone becomes one cube
 * holding all its quads. attach then adds each cube to the bone of the same name. Insertion order
 * follows the JSON through the LinkedHashMap. Any malformed face, or any bone name missing from
 * the model, throws IllegalArgumentException.
 */
package dev.solbelor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

public final class SculptedMeshes {
    private SculptedMeshes() {}

    public static Map<String, GeoCube> decode(JsonObject source) {
        Map<String, GeoCube> cubes = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> bone : source.getAsJsonObject("bones").entrySet()) {
            List<GeoQuad> quads = new ArrayList<>();
            for (JsonElement rawQuad : bone.getValue().getAsJsonArray()) {
                JsonArray rawVertices = rawQuad.getAsJsonArray();
                if (rawVertices.size() != 4) throw new IllegalArgumentException("A rendered face needs four vertices");
                GeoVertex[] vertices = new GeoVertex[4];
                for (int i = 0; i < 4; i++) {
                    // Negating X mirrors the face, and mirroring flips its winding. Reading the
                    // vertices in reverse order flips it back, so the face keeps pointing the same
                    // way.
                    JsonArray raw = rawVertices.get(3 - i).getAsJsonArray();
                    // X is mirrored and the vertex order reversed; positions go from pixels to blocks.
                    vertices[i] = new GeoVertex(new Vector3f(
                        -raw.get(0).getAsFloat() / 16f,
                        raw.get(1).getAsFloat() / 16f,
                        raw.get(2).getAsFloat() / 16f
                    ), raw.get(3).getAsFloat(), raw.get(4).getAsFloat());
                }
                // Newell's method sums cross terms over the four edges, with (i + 1) & 3 wrapping
                // vertex 3 back to 0. The result is perpendicular to the face with length twice
                // its area, and it stays usable when the four points are slightly out of plane.
                Vector3f normal = new Vector3f();
                for (int i = 0; i < 4; i++) {
                    Vector3f a = vertices[i].position(), b = vertices[(i + 1) & 3].position();
                    normal.add((a.y - b.y) * (a.z + b.z), (a.z - b.z) * (a.x + b.x), (a.x - b.x) * (a.y + b.y));
                }
                // NaN and infinite lengths fail isFinite. A near-zero length means the vertices
                // are collinear or coincident, which would give no direction.
                if (!Float.isFinite(normal.lengthSquared()) || normal.lengthSquared() < 0.000_000_000_000_000_1f) {
                    throw new IllegalArgumentException("Degenerate sculpted face");
                }
                // normalize() changes normal in place and runs before the later arguments are
                // read, so the Direction lookup receives the unit components.
                quads.add(new GeoQuad(vertices, normal.normalize(), Direction.m_122372_(normal.x, normal.y, normal.z)));
            }
            // A bone whose array is empty still gets a cube, with no quads.
            cubes.put(bone.getKey(), new GeoCube(quads.toArray(GeoQuad[]::new), Vec3.f_82478_, Vec3.f_82478_, new Vec3(1, 1, 1), 0, false));
        }
        return cubes;
    }

    /**
     * Bones are processed in map order. If a later bone is missing, the exception comes after
     * earlier bones already have their cubes added, and the model is left partly modified.
     */
    public static void attach(BakedGeoModel model, Map<String, GeoCube> cubes) {
        for (Map.Entry<String, GeoCube> source : cubes.entrySet())
            model.getBone(source.getKey())
                .orElseThrow(() -> new IllegalArgumentException("Missing mesh bone " + source.getKey()))
                .getCubes().add(source.getValue());
    }
}
