// Stand-in for Photon's NumberFunction: a number setting of an emitter.
package com.lowdragmc.photon.client.gameobject.emitter.data.number;
public interface NumberFunction {}
