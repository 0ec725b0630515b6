/*
 * Draws client-side effect geometry for shadow entities each frame and keeps a short-lived list of
 * point flashes. effect queues a Flash for eight named kinds, stamped with the level's m_46467_()
 * value. After translucent blocks, render drops expired flashes and batches all shadow and flash
 * geometry into one quad buffer through VisualGeometry. It then draws Mahoraga boulders through a
 * separate buffer source. Both methods share the static flashes list and the world field, and
 * whenever the level object changes the list is cleared, so flashes never outlive their level.
 */
package dev.solbelor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.solbelor.MotionTiming;
import dev.solbelor.ShadowEntity;
import dev.solbelor.ShadowKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "solbelor", value = Dist.CLIENT)
public final class ShadowVisuals {
    /**
     * start holds the m_46467_() value when the flash was queued; render measures a flash's age as
     * now minus start.
     */
    private record Flash(Vec3 point, String kind, long start){}
    /**
     * Ticks a flash stays alive: 8 for the three quick hit kinds and 18 for every other kind.
     */
    private static int lifetime(String kind){return kind.equals("melee_shockwave")||kind.equals("impact")||kind.equals("uppercut_hit")?8:18;}
    /**
     * Oldest flash first; effect trims from index 0, so the list never holds more than 91 entries.
     */
    private static final List<Flash>flashes=new ArrayList<>();
    /**
     * The level the flashes belong to, compared by identity with != rather than equals.
     */
    private static Object world;

    /**
     * Piecewise-linear lookup: finds the first xs[i] at or above x and interpolates between
     * ys[i-1] and ys[i]. Values below xs[0] clamp to ys[0] through Math.max(0, ...), and values
     * past the last key return the last y. Example: x=0.15 on keys 0→0 and 0.3→-35 gives -17.5. xs
     * must be ascending and as long as ys.
     */
    private static double curve(double x,double[]xs,double[]ys){for(int i=1;i<xs.length;i++)if(x<=xs[i])return ys[i-1]+(ys[i]-ys[i-1])*Math.max(0,(x-xs[i-1])/(xs[i]-xs[i-1]));return ys[ys.length-1];}
    /**
     * Age in seconds (ticks plus partial tick, over 20) drives two keyframe curves that become
     * angles in radians. The model point (-26.5,-12) is rotated by x about (34,-28), then by y
     * about (30,3), with the second coordinate negated, and both are divided by 16. lx goes in as
     * the middle argument of m_82520_, and ly scales the direction built from m_20154_. At t=0
     * both angles are 0, so mx=7.5 and my=-40, giving lx≈0.47 and ly=2.5. The y swing is zero
     * whenever m_20160_() is true.
     */
    private static Vec3 elephantMouth(ShadowEntity e,float a){double t=(e.visualActionAge()+a)/20.0;double x=-curve(t,new double[]{0,.3,.5,.75,1,1.25,1.5,1.75,2.25},new double[]{0,-35,-83,-79,-83,-79,-83,-79,0})*Math.PI/180;double y=e.m_20160_()?0:-curve(t,new double[]{0,.3,.8,1.5,2.25},new double[]{0,-12,12,6,0})*Math.PI/180;double mx=34-26.5*Math.cos(x)+12*Math.sin(x);double my=-28-26.5*Math.sin(x)-12*Math.cos(x);double lx=((mx-30)*Math.cos(y)-(my-3)*Math.sin(y)+30)/16;double ly=-((mx-30)*Math.sin(y)+(my-3)*Math.cos(y)+3)/16;return e.m_20318_(a).m_82549_(e.m_20154_().m_82542_(1,0,1).m_82541_().m_82490_(ly)).m_82520_(0,lx,0);}

    /**
     * Only the eight listed kinds become flashes; any other kind is ignored. When the list already
     * holds more than 90 entries, the oldest is dropped first.
     */
    public static void effect(Entity entity,String kind){if(world!=entity.m_9236_()){flashes.clear();world=entity.m_9236_();}if(Set.of("melee_shockwave","claws","ground_shatter","uppercut_hit","mahoraga_arrive","tame_seal","mount_land","impact").contains(kind)){if(flashes.size()>90)flashes.remove(0);flashes.add(new Flash(entity.m_20182_(),kind,entity.m_9236_().m_46467_()));}}

    @SubscribeEvent public static void render(RenderLevelStageEvent event){
        // Runs once per frame at this stage, so the effects draw over translucent blocks.
        if(event.getStage()!=RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)return;
        Minecraft minecraft=Minecraft.m_91087_();if(minecraft.f_91073_==null)return;
        // Same level check as in effect, so a level change is caught even when no new flashes
        // arrive.
        if(world!=minecraft.f_91073_){flashes.clear();world=minecraft.f_91073_;}
        // A flash is removed once its age exceeds its lifetime, so it is still drawn on the tick
        // where age equals lifetime.
        long now=minecraft.f_91073_.m_46467_();flashes.removeIf(flash->now-flash.start>lifetime(flash.kind));
        // The pose is offset by the negated camera coordinates, so every vertex below can be given
        // in world coordinates; the matching pop comes after the upload.
        PoseStack poses=event.getPoseStack();Vec3 camera=event.getCamera().m_90583_();poses.m_85836_();poses.m_85837_(-camera.f_82479_,-camera.f_82480_,-camera.f_82481_);
        Matrix4f matrix=poses.m_85850_().m_252922_();
        // Blending is on and depth writes are off so overlapping translucent quads all show; with
        // culling off, each quad is visible from both sides. All three settings are restored after
        // the upload.
        RenderSystem.enableBlend();RenderSystem.defaultBlendFunc();RenderSystem.disableCull();RenderSystem.depthMask(false);RenderSystem.setShader(GameRenderer::m_172811_);
        // In QUADS mode every four vertices form one quad, which is why VisualGeometry and the
        // ring loop always emit vertices in groups of four.
        BufferBuilder builder=Tesselator.m_85913_().m_85915_();builder.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85815_);
        // Only shadows whose m_20238_ against the camera is below 4096 get geometry.
        for(Entity entity:minecraft.f_91073_.m_104735_())if(entity instanceof ShadowEntity shadow&&shadow.m_20238_(camera)<4096){
            // Action 1 or 5 (rabbits excluded) draws a ring of 32 ground boxes. radius follows
            // sin(π·progress), so it swells to its peak halfway through the duration and shrinks
            // back to zero at the end. The 0.05 floor keeps the ring visible at the start.
            // Example: m_20205_()=1 at progress 0.5 gives radius 1.15. The ring turns 0.025
            // radians per tick, and every fourth box takes the first colour.
            if((shadow.action()==1||shadow.action()==5)&&shadow.kind()!=ShadowKind.RABBITS){double age=shadow.visualActionAge()+event.getPartialTick();double duration=shadow.action()==5?MotionTiming.DISMISS:(shadow.kind()==ShadowKind.MAHORAGA?70:40);double shockwave=Math.min(1,age/duration);double radius=(.5+shadow.m_20205_()*.65)*Math.sin(Math.PI*Math.max(.05,shockwave));for(int i=0;i<32;i++){double angle=i*Math.PI/16+age*.025;Vec3 point=shadow.m_20318_(event.getPartialTick()).m_82520_(Math.cos(angle)*radius,.04,Math.sin(angle)*radius);VisualGeometry.box(builder,matrix,point.f_82479_-.14,point.f_82480_,point.f_82481_-.14,.28,.045,.28,i%4==0?0xBBAD8CD1:0xCC21142E);}}
            // Everything past this line applies only to action 2. Agito skips its bolt unless the
            // aimed entity exists, passes m_6084_ and m_142582_, and is at most 36 by m_20280_.
            // origin sits at 0.65 of m_20206_ above the shadow.
            if(shadow.action()!=2)continue;LivingEntity aimed=shadow.aimedEntity();if(shadow.kind()==ShadowKind.AGITO&&(aimed==null||!aimed.m_6084_()||shadow.m_20280_(aimed)>36||!shadow.m_142582_(aimed)))continue;Vec3 origin=shadow.m_20182_().m_82520_(0,shadow.m_20206_()*.65,0);float phase=shadow.f_19797_+event.getPartialTick();Vec3 target=shadow.specialEnd();
            // launch ramps from 0 to 1 over the first 8 ticks and back to 0 over the 8 ticks
            // before MotionTiming.SPECIAL, clamped to [0,1]; for example, age 4 gives 0.5. The
            // tongue is 24 prisms that sag by up to 0.28 at the middle and thicken from 0.1 toward
            // 0.155 at the tip, which is capped by a box.
            if(shadow.kind()==ShadowKind.TOAD){Vec3 tongueBase=shadow.m_20318_(event.getPartialTick()).m_82549_(shadow.m_20154_().m_82542_(1,0,1).m_82541_().m_82490_(1.18)).m_82520_(0,.65,0);double scheduled=shadow.visualActionAge()+event.getPartialTick();double launch=Math.min(1,Math.max(0,Math.min(scheduled/8,(MotionTiming.SPECIAL-shadow.visualActionAge()-event.getPartialTick())/8.0)));Vec3 tip=tongueBase.m_165921_(target,launch);Vec3 previous=tongueBase;for(int i=1;i<=24;i++){double q=i/24.0;Vec3 point=tongueBase.m_165921_(tip,q).m_82520_(0,-Math.sin(q*Math.PI)*.28,0);VisualGeometry.prism(builder,matrix,previous,point,.1+.055*q,0xFFD793AC);previous=point;}VisualGeometry.box(builder,matrix,tip.f_82479_-.2,tip.f_82480_-.12,tip.f_82481_-.2,.4,.24,.4,0xFFF0B1BF);target=tip;}
            // Drawn only between ages 9 and 37 inclusive. 18 prism segments run from the computed
            // mouth to target, with a 0.2 width wobbling by ±0.045 and every third segment in the
            // alternate colour. Nine sparks circle the target.
            if(shadow.kind()==ShadowKind.ELEPHANT&&shadow.visualActionAge()>=9&&shadow.visualActionAge()<=37){Vec3 mouth=elephantMouth(shadow,event.getPartialTick());Vec3 previous=mouth;for(int i=1;i<=18;i++){Vec3 point=mouth.m_165921_(target,i/18.0);VisualGeometry.prism(builder,matrix,previous,point,.2+Math.sin(phase*.8-i)*.045,i%3==0?0xDDC4F3FF:0xDD3995CF);previous=point;}for(int i=0;i<9;i++){double angle=i*2.4+phase*.25;Vec3 spark=target.m_82520_(Math.sin(angle)*.5,Math.cos(angle*2)*.4,Math.cos(angle)*.5);VisualGeometry.box(builder,matrix,spark.f_82479_,spark.f_82480_,spark.f_82481_,.12,.12,.12,0xDD9DE1F9);}}
            // Age modulo 10 in 3..7 shows the bolt for five of every ten ticks from age 13 on.
            // Inner points get up to 0.3 of sine jitter per axis; point 14 takes Vec3.f_82478_ in
            // place of the jitter.
            if((shadow.kind()==ShadowKind.NUE||shadow.kind()==ShadowKind.AGITO)&&shadow.visualActionAge()>=13&&shadow.visualActionAge()%10>=3&&shadow.visualActionAge()%10<=7){Vec3 previous=origin;for(int i=1;i<=14;i++){Vec3 point=origin.m_165921_(target,i/14.0).m_82549_(i==14?Vec3.f_82478_:new Vec3(Math.sin(phase*2+i*4)*.3,Math.cos(phase+i*3)*.3,Math.sin(phase+i)*.3));VisualGeometry.beam(builder,matrix,previous,point,.045,0xFFEED5FF);previous=point;}}
            // 38 boxes on a 0.75 radius coil around the aimed entity climb 0.055 each, so the last
            // sits 2.035 above the first, and the coil turns with phase.
            if(shadow.kind()==ShadowKind.SERPENT&&aimed!=null){for(int i=0;i<38;i++){double angle=i*.5+phase*.14;Vec3 coil=aimed.m_20182_().m_82520_(Math.cos(angle)*.75,i*.055,Math.sin(angle)*.75);VisualGeometry.box(builder,matrix,coil.f_82479_-.16,coil.f_82480_,coil.f_82481_-.16,.32,.14,.32,i%4==0?0xFF292337:0xFFE3E7D8);}}}
        for (Flash flash : flashes) {
            // p is the flash's progress from 0 to 1 over its lifetime, partial tick included.
            double p = Math.min(1, (now - flash.start + event.getPartialTick()) / lifetime(flash.kind));
            Vec3 fp = flash.point;
            // Burst kinds: 28 sparks spaced π/14 apart fly out to 5 times p (2 times p for
            // mount_land) while rising and falling by sin(pπ)·0.5.
            if (flash.kind.equals("ground_shatter") || flash.kind.equals("mahoraga_arrive") || flash.kind.equals("tame_seal") || flash.kind.equals("mount_land")) for (int i = 0; i < 28; i++) { double angle = i * Math.PI / 14, force = p * (flash.kind.equals("mount_land") ? 2 : 5); Vec3 spark = fp.m_82520_(Math.cos(angle) * force, Math.sin(p * Math.PI) * 0.5, Math.sin(angle) * force); VisualGeometry.box(builder, matrix, spark.f_82479_, spark.f_82480_, spark.f_82481_, .2, .1, .35, flash.kind.equals("tame_seal") ? 0xBBCFF5D8 : 0xBB3C274D); }
            else if (flash.kind.equals("claws")) for (int i = 0; i < 3; i++) VisualGeometry.beam(builder, matrix, fp.m_82520_(-0.7 + i * 0.3, 1.8, -0.2), fp.m_82520_(0.3 + i * 0.3, 0.5, 0.2), 0.045, 0xEEF8DFAA);
            else {
                // Two fading rings drawn facing the camera.
                Vec3 look = minecraft.f_91063_.m_109153_().m_253058_().lengthSquared() > 0 ? new Vec3(minecraft.f_91063_.m_109153_().m_253058_()) : new Vec3(0, 0, 1);
                // side and upward are built from look and world up through m_82537_, giving the
                // two in-plane axes of the rings; the rings are centred 1.05 above the flash
                // point.
                Vec3 side = look.m_82537_(new Vec3(0, 1, 0)).m_82541_(), upward = side.m_82537_(look).m_82541_(), center = fp.m_82520_(0, 1.05, 0);
                for (int layer = 0; layer < 2; layer++) {
                    // The second layer runs 0.15 ahead. The ring grows from radius 0.12 to 1.07
                    // while its band thins from 0.07 to 0.01; at p=0.5, layer 0 has inner 0.595
                    // and width 0.04.
                    double progress = Math.min(1, p + layer * 0.15), inner = 0.12 + progress * 0.95, width = 0.01 + (1 - progress) * 0.06;
                    // Alpha fades as 190·(1-p), at 45% for the second layer, so p=0.5 gives 95 and
                    // 42. Only the RGB bits of argb are read below.
                    int alpha = (int) (190 * (1 - p) * (layer == 0 ? 1 : 0.45)), argb = (alpha << 24) | (layer == 0 ? 0x593178 : 0x9A6BBA);
                    // 64 segments, each a quad joining the inner and outer edges between angles a0
                    // and a1.
                    for (int i = 0; i < 64; i++) {
                        double a0 = i * Math.PI / 32, a1 = (i + 1) * Math.PI / 32;
                        Vec3 q0 = center.m_82549_(side.m_82490_(Math.cos(a0) * inner)).m_82549_(upward.m_82490_(Math.sin(a0) * inner));
                        Vec3 q1 = center.m_82549_(side.m_82490_(Math.cos(a1) * inner)).m_82549_(upward.m_82490_(Math.sin(a1) * inner));
                        Vec3 q2 = center.m_82549_(side.m_82490_(Math.cos(a1) * (inner + width))).m_82549_(upward.m_82490_(Math.sin(a1) * (inner + width)));
                        Vec3 q3 = center.m_82549_(side.m_82490_(Math.cos(a0) * (inner + width))).m_82549_(upward.m_82490_(Math.sin(a0) * (inner + width)));
                        // The four corners go out in q0, q1, q2, q3 order to form one quad.
                        for (Vec3 q : new Vec3[]{q0, q1, q2, q3}) builder.m_252986_(matrix, (float) q.f_82479_, (float) q.f_82480_, (float) q.f_82481_).m_6122_((argb >> 16) & 255, (argb >> 8) & 255, argb & 255, alpha).m_5752_();
                    }
                }
            }
        }
        // One upload draws the whole batch. The pose is popped and the render state restored
        // before boulders draw through their own buffer source.
        BufferUploader.m_231202_(builder.m_231175_());poses.m_85849_();RenderSystem.depthMask(true);RenderSystem.enableCull();RenderSystem.disableBlend();
        MultiBufferSource.BufferSource sources=minecraft.m_91269_().m_110104_();boolean renderedRock=false;
        // During [ROCK_STOMP, ROCK_KICK), Mahoraga's boulder rises over 6 ticks along the
        // smoothstep r²(3-2r); for example, r=0.25 gives 0.156. It starts 1.2 below boulderOrigin,
        // or 0.95 below when m_20160_() is false. The camera is subtracted here because the
        // camera-offset pose was already popped.
        for(Entity entity:minecraft.f_91073_.m_104735_())if(entity instanceof ShadowEntity shadow&&shadow.kind()==ShadowKind.MAHORAGA&&shadow.action()==2&&shadow.visualActionAge()>=MotionTiming.ROCK_STOMP&&shadow.visualActionAge()<MotionTiming.ROCK_KICK){double rise=Math.min(1,(shadow.visualActionAge()+event.getPartialTick()-MotionTiming.ROCK_STOMP)/6.0);double eased=rise*rise*(3-2*rise);Vec3 hidden=shadow.boulderOrigin(event.getPartialTick()).m_82520_(0,-(shadow.m_20160_()?1.2:.95)*(1-eased),0).m_82546_(camera);poses.m_85836_();poses.m_85837_(hidden.f_82479_,hidden.f_82480_,hidden.f_82481_);BoulderRenderer.rock(poses,sources,shadow.boulderMaterial(),LevelRenderer.m_109541_(minecraft.f_91073_,shadow.m_20183_()),(float)(eased*25));poses.m_85849_();renderedRock=true;}
        // Flushes only if at least one boulder was queued.
        if(renderedRock)sources.m_109911_();
    }
}
