// Stand-in for the GL library's filter group (filter.f_2): initial, middle and terminal filters; a texture from
// outside goes to the initial filters, one from a terminal filter goes on to the group's targets.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.h_2;

public class f_2 extends a_2 {

    private final List<a_2> initialFilters = new ArrayList<>();
    private final List<a_2> filters = new ArrayList<>();
    private final List<a_2> terminalFilters = new ArrayList<>();

    protected void R(a_2 filter) {
        initialFilters.add(filter);
        filters.add(filter);
    }

    protected void Q(a_2 filter) {
        filters.add(filter);
    }

    protected void S(a_2 filter) {
        terminalFilters.add(filter);
        filters.add(filter);
    }

    @Override
    public void a(int texture, h_2 source, boolean newData) {
        if (terminalFilters.contains(source)) {
            super.a(texture, source, newData);
        } else {
            for (a_2 filter : initialFilters) {
                filter.a(texture, source, newData);
            }
        }
    }

    @Override
    public void c() {
        for (a_2 filter : filters) {
            filter.c();
        }
    }
}
