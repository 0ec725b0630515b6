/*
 * Writes coloured quads, four vertices per face, into a caller-supplied BufferBuilder begun in
 * QUADS mode. box draws axis-aligned blocks, prism draws an oriented square beam with per-face
 * shading, and beam draws two crossed flat quads. All of them go through vertex, which unpacks an
 * ARGB int.
 */
package dev.solbelor.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class VisualGeometry {
    /**
     * Unpacks ARGB; >>> keeps alpha correct when its top bit makes the int negative.
     */
    private static void vertex(BufferBuilder builder,Matrix4f matrix,double x,double y,double z,int color){builder.m_252986_(matrix,(float)x,(float)y,(float)z).m_6122_((color>>16)&255,(color>>8)&255,color&255,color>>>24&255).m_5752_();}
    /**
     * Corners 0-3 lie at z and 4-7 at z+depth; six faces of four indices give 24 vertices.
     */
    public static void box(BufferBuilder builder,Matrix4f matrix,double x,double y,double z,double width,double height,double depth,int color){double[][]v={{x,y,z},{x+width,y,z},{x+width,y+height,z},{x,y+height,z},{x,y,z+depth},{x+width,y,z+depth},{x+width,y+height,z+depth},{x,y+height,z+depth}};int[][]faces={{0,1,2,3},{5,4,7,6},{4,0,3,7},{1,5,6,2},{3,2,6,7},{4,5,1,0}};for(int[]f:faces)for(int i:f)vertex(builder,matrix,v[i][0],v[i][1],v[i][2],color);}
    /** Emits a closed rectangular beam between two points. */
    public static void prism(BufferBuilder builder,Matrix4f matrix,Vec3 start,Vec3 end,double width,int color){Vec3 direction=end.m_82546_(start).m_82541_(),side=direction.m_82537_(new Vec3(0,1,0)).m_82541_();if(side.m_82556_()<0.001)side=new Vec3(1,0,0);Vec3 up=direction.m_82537_(side).m_82541_();Vec3[]pts=new Vec3[8];for(int i=0;i<4;i++){Vec3 off=side.m_82490_((i==0||i==3?-1:1)*width).m_82549_(up.m_82490_((i<2?-1:1)*width));pts[i]=start.m_82549_(off);pts[i+4]=end.m_82549_(off);}int[][]f={{0,1,2,3},{7,6,5,4},{0,4,5,1},{1,5,6,2},{2,6,7,3},{3,7,4,0}};for(int s=0;s<6;s++){float shade=s==4?1:(s==2?.66f:.84f);int c=(color&0xff000000)|((int)(((color>>16)&255)*shade)<<16)|((int)(((color>>8)&255)*shade)<<8)|(int)((color&255)*shade);for(int i:f[s])vertex(builder,matrix,pts[i].f_82479_,pts[i].f_82480_,pts[i].f_82481_,c);} }
    /**
     * Two crossed quads along the axis, one spread by side and one by up, each reaching width on
     * both sides, with no end caps. A vertical axis leaves no usable side, so side falls back to
     * the x axis.
     */
    public static void beam(BufferBuilder b,Matrix4f m,Vec3 a,Vec3 c,double width,int color){Vec3 axis=c.m_82546_(a),side=axis.m_82537_(new Vec3(0,1,0)).m_82541_().m_82490_(width);if(side.m_82556_()<.0001)side=new Vec3(width,0,0);Vec3 up=axis.m_82541_().m_82537_(side).m_82541_().m_82490_(width);for(Vec3 span:new Vec3[]{side,up})for(Vec3 p:new Vec3[]{a.m_82549_(span),c.m_82549_(span),c.m_82546_(span),a.m_82546_(span)})vertex(b,m,p.f_82479_,p.f_82480_,p.f_82481_,color);}
}
