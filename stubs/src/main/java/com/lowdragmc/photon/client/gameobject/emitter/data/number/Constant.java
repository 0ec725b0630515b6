// Stand-in for Photon's Constant: a constant number setting.
package com.lowdragmc.photon.client.gameobject.emitter.data.number;
public record Constant(Number number) implements NumberFunction {}
