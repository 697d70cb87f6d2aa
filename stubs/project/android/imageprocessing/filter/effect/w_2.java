// Stand-in for the GL library's pass-through filter (filter.effect.w_2).
package project.android.imageprocessing.filter.effect;

public class w_2 extends project.android.imageprocessing.filter.a_2 {
}
