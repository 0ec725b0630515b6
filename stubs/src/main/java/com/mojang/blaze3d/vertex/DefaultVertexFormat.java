// Stand-in for Blaze3D's DefaultVertexFormat: the built-in vertex layouts.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
}
