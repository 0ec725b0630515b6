/*
 * Draws a radial menu of ten shadows, nine on a ring and one in the centre, and lets the player
 * summon a tamed one or open a details panel for an untamed one. Everything shown comes from the
 * Network.State passed to updateState, while recovery countdowns run locally from recoveryTicks.
 * Mouse and key input both go through selectIcon and choose, and choose sends a Network.Select
 * with the selected index and the snapshot's token. Layout uses a fixed 520×350 space that m_7856_
 * fits and centres, and hit tests convert back into it.
 */
package dev.solbelor.client;

import dev.solbelor.Network;
import dev.solbelor.Rules;
import dev.solbelor.ShadowKind;
import dev.solbelor.SolbeLor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class WheelScreen extends Screen {
    private Network.State state; private int recoveryTicks; private int selected=-1; private float scale=1; private float wheelX=260f;
    private int left;private int top;
    private static final String[] LORE={"Twin hunters with tracking bites and lunging strikes.","Fly on Nue with W and look up or down. Its lightning chains between nearby enemies.","Its tongue pulls foes close. Ride with WASD on land or water; press Space for a powerful leap, even from the water.","An articulated serpent that coils around victims and constricts them.","A gilded elephant unleashing a sustained, forceful water beam.","32 fragile rabbits; up to 8 return every 10s. Ritual: 12 rabbits, refill every 10s.","Right-click: heal 5 hearts and cleanse poison/wither when ready; ride during the shared 20s cooldown. Sneak-right-click always rides.","A powerful charge turns momentum into devastating impact.","A shadow-striped predator. Leaps into a three-strike claw assault.","Fusion of your nine shadows. Right-click: heal 5 hearts when ready; ride during the shared 20s cooldown. Sneak-right-click always rides."};
    public WheelScreen(Network.State state){super(Component.m_237113_("Shadow Menagerie"));this.state=state;}
    protected void m_7856_(){
        // scale is the smaller ratio, so the 520×350 layout plus a margin fits both extents, and
        // left/top centre it; extents 1060 and 355 give scale 1, left 270, top 2.
        scale=Math.min(f_96543_/530f,f_96544_/355f);
        left=(int)((f_96543_-520f*scale)/2);
        top=(int)((f_96544_-350f*scale)/2);
    }
    /**
     * A new snapshot brings fresh recovery seconds, so the local count restarts; a selection that
     * is now tamed is dropped because the panel only shows untamed shadows.
     */
    public void updateState(Network.State s){state=s;recoveryTicks=0;if(selected>=0&&tamed(selected))selected=-1;}
    /**
     * Snapshot seconds minus whole local seconds, floored at 0; 90 with 45 ticks gives 88.
     */
    private int recovering(int i){return Math.max(0,state.recovery()[i]-recoveryTicks/20);}
    public void m_86600_(){recoveryTicks++;wheelX=Mth.m_14179_(.27f,wheelX,selected<0?260f:165f);}
    /**
     * Index 9 sits at the centre (wheelX, 173); 0–8 lie on a radius-113 ring starting straight up
     * and stepping 40° clockwise, so i=1 with wheelX 260 lands near (332, 86).
     */
    private int x(int i){return (int)(wheelX+(i==9?0:Math.cos(-Math.PI/2+i*Math.PI*2/9)*113));}
    private int y(int i){return (int)(173+(i==9?0:Math.sin(-Math.PI/2+i*Math.PI*2/9)*113));}
    private boolean tamed(int i){return Rules.tamed(state.mask(),ShadowKind.byId(i));}
    /**
     * Recovery outranks every other state and shows as minutes:seconds, 125 giving RECOVERING
     * 2:05.
     */
    private String status(int i){if(recovering(i)>0)return "RECOVERING "+recovering(i)/60+":"+String.format("%02d",recovering(i)%60);return(state.active()&1<<i)!=0?"ACTIVE":tamed(i)?"TAMED":i==9?"LOCKED":"UNTAMED";}
    /**
     * Needs a selection that is not recovering, has its active bit clear, and is tamed or has a
     * negative state.ritual(); index 9 must also be tamed and have ritual negative or at least 9.
     */
    private boolean enabled(){return selected>=0&&recovering(selected)==0&&(selected!=9||tamed(9))&&(state.active()&1<<selected)==0&&(tamed(selected)||state.ritual()<0)&&(selected!=9||state.ritual()<0||state.ritual()>=9);}
    private void icon(GuiGraphics g,String a,int x,int y,int s){g.m_280168_().m_85836_();g.m_280168_().m_252880_(x,y,0);g.m_280168_().m_85841_(s/128f,s/128f,1f);g.m_280163_(SolbeLor.id("textures/gui/"+a+".png"),0,0,0,0,128,128,128,128);g.m_280168_().m_85849_();}
    public void m_88315_(GuiGraphics g,int mx,int my,float delta){
        g.m_280168_().m_85836_();g.m_280168_().m_252880_(left,top,0);g.m_280168_().m_85841_(scale,scale,1);
        g.m_280246_(1,1,1,1);
        // 512 × 0.58984375 is 302, so offsetting by 151 centres the wheel on wheelX and its rows
        // 22–324 centre on 173.
        g.m_280168_().m_85836_();g.m_280168_().m_252880_(wheelX-151,22,0);g.m_280168_().m_85841_(.58984375f,.58984375f,1);g.m_280163_(SolbeLor.id("textures/gui/wheel.png"),0,0,0,0,512,512,512,512);g.m_280168_().m_85849_();
        int fx=(int)((mx-left)/scale);int fy=(int)((my-top)/scale);
        // Hover means within 23 units of a centre; hovered or selected icons get a frame and
        // status label, others a pip coloured by active, tamed or neither.
        for(int i=0;i<10;i++){int x=x(i),y=y(i);boolean h=Math.abs(fx-x)<23&&Math.abs(fy-y)<23;int s=i==selected?44:h?42:38;int q=s/2+2;int c=i==selected?0xFFFFEDB0:h?0xFFF5D37F:0xFFC9AF69;if(h||i==selected){g.m_280509_(x-q,y-q,x+q,y-q+1,c);g.m_280509_(x-q,y+q-1,x+q,y+q,c);g.m_280509_(x-q,y-q,x-q+1,y+q,c);g.m_280509_(x+q-1,y-q,x+q,y+q,c);}icon(g,ShadowKind.byId(i).id,x-s/2,y-s/2,s);if(h||i==selected){g.m_280168_().m_85836_();g.m_280168_().m_252880_(x,y+s/2+5,0);g.m_280168_().m_85841_(.65f,.65f,1);g.m_280137_(f_96547_,"§l"+status(i),0,0,tamed(i)?0xDCEBB0:0xE1A2AE);g.m_280168_().m_85849_();}else g.m_280509_(x-2,y+19,x+2,y+22,(state.active()&1<<i)!=0?0xFFBFFDD0:tamed(i)?0xFFFFD36D:0xFF785064);}
        // Its button rectangle, x 340–503 and y 261–286, must match the hit test in m_6375_; mode
        // 3 shows both, bit 2 Chant, 1 Flow.
        if(selected>=0&&!tamed(selected)){int px=330;ShadowKind k=ShadowKind.byId(selected);g.m_280509_(px,31,px+183,318,0xED11111A);g.m_280509_(px,31,px+183,33,0xFFD5B972);icon(g,k.id,px+12,45,48);g.m_280488_(f_96547_,"§l"+status(selected),px+69,60,tamed(selected)?0xB5F4D6:0xFFB0BE);g.m_280554_(f_96547_,Component.m_237113_("§e§l"+k.title),px+12,106,157,0xE7D694);g.m_280554_(f_96547_,Component.m_237113_(LORE[selected]),px+12,133,157,0xDDD8E3);g.m_280488_(f_96547_,"§lCE "+Rules.summonCost(k,state.mode()),px+12,225,0xBFA7E8);g.m_280488_(f_96547_,(state.mode()==3?"§9§lFlow §f+ §d§lChant":(state.mode()&2)!=0?"§d§lChant":state.mode()==1?"§9§lFlow":"§lNormal summon"),px+12,240,0xEEE6CF);g.m_280509_(px+10,261,px+173,286,enabled()?0xFF69507F:0xFF302C36);
g.m_280137_(f_96547_,recovering(selected)>0?"§lRECOVERING":selected==9&&!tamed(9)?"§lTAME ALL NINE":tamed(selected)?"§lSUMMON":"§lBEGIN RITUAL",px+91,269,enabled()?0xFFFFFF:0x86808C);g.m_280488_(f_96547_,"§7Click outside to hide details",px+9,303,0xAAA0B1);}
        g.m_280137_(f_96547_,"§7Click / 1–9 / 0: summon or details",(int)wheelX,333,0xB3A6BC);
        if(selected>=0)g.m_280137_(f_96547_,"§7Enter: confirm ritual",(int)wheelX,344,0xB3A6BC);
        g.m_280168_().m_85849_();
    }
    private void choose(){if(!enabled())return;Network.CHANNEL.sendToServer(new Network.Select(selected,state.token()));m_7379_();}
    /**
     * A tamed shadow is sent at once and the selection cleared even if choose refused it; an
     * untamed one stays selected to show its panel.
     */
    private void selectIcon(int i){selected=i;if(tamed(i)){choose();selected=-1;}}
    // clicks outside the details panel hide it
    public boolean m_6375_(double mx,double my,int b){int fx=(int)((mx-left)/scale);int fy=(int)((my-top)/scale);if(b==0){for(int i=0;i<10;i++)if(Math.abs(fx-x(i))<24&&Math.abs(fy-y(i))<24){selectIcon(i);return true;}if(selected>=0&&fx>=340&&fx<=503&&fy>=261&&fy<=286){choose();return true;}if(!(fx>=330&&fx<=513&&fy>=31&&fy<=318)){selected=-1;return true;}}return super.m_6375_(mx,my,b);}
    /**
     * Keys 49–57 pick shadows 0–8 and 48 the centre one, matching the on-screen 1–9 / 0 hint; 257
     * confirms.
     */
    public boolean m_7933_(int key,int scan,int mods){if(key>=49&&key<=57){selectIcon(key-49);return true;}if(key==48){selectIcon(9);return true;}if(key==257){choose();return true;}return super.m_7933_(key,scan,mods);}
    public boolean m_7043_(){return false;}
}
