// Stand-in for the GL library's group filter: initial, middle and terminal filters; a texture from
// outside goes to the initial filters, one from a terminal filter goes on to the group's targets.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GroupFilter extends BasicFilter {

    private final List<BasicFilter> initialFilters = new ArrayList<>();
    private final List<BasicFilter> filters = new ArrayList<>();
    private final List<BasicFilter> terminalFilters = new ArrayList<>();

    protected void registerInitialFilter(BasicFilter filter) {
        initialFilters.add(filter);
        filters.add(filter);
    }

    protected void registerFilter(BasicFilter filter) {
        filters.add(filter);
    }

    protected void registerTerminalFilter(BasicFilter filter) {
        terminalFilters.add(filter);
        filters.add(filter);
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        if (terminalFilters.contains(source)) {
            super.newTextureReady(texture, source, newData);
        } else {
            for (BasicFilter filter : initialFilters) {
                filter.newTextureReady(texture, source, newData);
            }
        }
    }

    @Override
    public void destroy() {
        for (BasicFilter filter : filters) {
            filter.destroy();
        }
    }
}
