/*
 * Lists every shadow type with its stat row, given in constructor order: id, title, health,
 * attack, speed, width, height and summon cost.
 */
package dev.solbelor;

public enum ShadowKind {
    DOGS("divine_dogs", "Divine Dogs", 55, 7, .36, .68f, 1.36f, 80),
    NUE("nue", "Nue", 110, 10, .38, 2.8f, 2.4f, 650),
    TOAD("toad", "Toad", 90, 6, .26, 2.0f, 1.5f, 350),
    SERPENT("great_serpent", "Great Serpent", 170, 13, .34, 3.41f, 1.3175f, 900),
    ELEPHANT("max_elephant", "Max Elephant", 240, 18, .22, 2.6f, 2.8f, 1200),
    RABBITS("rabbit_escape", "Rabbit Escape", 4, 1, .42, .3f, .55f, 150),
    DEER("round_deer", "Round Deer", 150, 7, .30, 2.2f, 3.6f, 1000),
    OX("piercing_ox", "Piercing Ox", 190, 15, .35, 2.0f, 2.6f, 850),
    TIGER("tiger_funeral", "Tiger Funeral", 180, 14, .40, 1.35f, 1.85f, 950),
    AGITO("agito", "Chimera Beast Agito", 480, 25, .34, 2.3f, 4.0f, 2200),
    MAHORAGA("mahoraga", "Eight-Handled Sword Divergent Sila Divine General Mahoraga", 1200, 40, .34, 1.8f, 4.2f, 2800);
    public final String id,title; public final double health,attack,speed; public final float width,height; public final int cost;
    ShadowKind(String id,String title,double health,double attack,double speed,float width,float height,int cost){this.id=id;this.title=title;this.health=health;this.attack=attack;this.speed=speed;this.width=width;this.height=height;this.cost=cost;}
    /**
     * Clamps out-of-range input instead of throwing; for example, -3 gives DOGS and 99 gives
     * MAHORAGA.
     */
    public static ShadowKind byId(int value){return values()[Math.max(0,Math.min(values().length-1,value))];}
    /**
     * The number of bodies one summon produces: 2 dogs, 32 rabbits, and 1 for every other kind.
     */
    public int count(){return this==DOGS?2:this==RABBITS?32:1;}
}
