// Stand-in for Photon's TextureMaterial: a particle material from one texture.
package com.lowdragmc.photon.client.gameobject.emitter.data.material;
public record TextureMaterial(net.minecraft.resources.ResourceLocation texture) {}
