// Stand-in for Photon's NumberFunction3: a three-component number setting.
package com.lowdragmc.photon.client.gameobject.emitter.data.number;
public record NumberFunction3(Number x, Number y, Number z) implements NumberFunction {}
