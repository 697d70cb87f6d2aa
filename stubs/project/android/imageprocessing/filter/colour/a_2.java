// Stand-in for a GL library colour filter (filter.colour.a_2).
package project.android.imageprocessing.filter.colour;

public class a_2 extends project.android.imageprocessing.filter.a_2 {
}
