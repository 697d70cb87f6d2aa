// Stand-in for a GL library colour filter.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class ColourFilter extends BasicFilter {
}
