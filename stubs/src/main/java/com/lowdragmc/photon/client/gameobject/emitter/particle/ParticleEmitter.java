// Stand-in for Photon's ParticleEmitter: an emitter whose settings are stored as given.
package com.lowdragmc.photon.client.gameobject.emitter.particle;
import com.lowdragmc.photon.client.gameobject.emitter.data.material.TextureMaterial;
import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction;
/**
 * Settings are only stored. Unlike Photon's emitter, this stub never spawns or renders particles.
 */
public class ParticleEmitter {
    public final Config config = new Config();
    public static class Config {
        public final Emission emission = new Emission(); public final Material material = new Material();
        public int duration, maxParticles; public boolean looping; public NumberFunction startLifetime, startSpeed, startSize, startColor;
        public void setDuration(int v) { duration = v; } public void setLooping(boolean v) { looping = v; } public void setMaxParticles(int v) { maxParticles = v; }
        public void setStartLifetime(NumberFunction v) { startLifetime = v; } public void setStartSpeed(NumberFunction v) { startSpeed = v; }
        public void setStartSize(NumberFunction v) { startSize = v; } public void setStartColor(NumberFunction v) { startColor = v; }
    }
    public static class Emission { public NumberFunction emissionRate; public void setEmissionRate(NumberFunction v) { emissionRate = v; } }
    public static class Material { public TextureMaterial material; public void setMaterial(TextureMaterial v) { material = v; } }
}
