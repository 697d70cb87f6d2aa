// Stand-in for the GL library's pass-through filter.
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

public class PassThroughFilter extends BasicFilter {
}
