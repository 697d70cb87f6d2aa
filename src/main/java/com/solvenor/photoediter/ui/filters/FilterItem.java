/*
 * Holds one entry of the filter list: the effect it applies, whether the row shows as selected,
 * and its access level. The access level starts as FREE until setLockType changes it.
 * FilterListAdapter reads all three when it binds or clicks a row.
 */
package com.solvenor.photoediter.ui.filters;

import com.solvenor.photoediter.effects.FilterEffect;

import access.AccessType;

public class FilterItem {

    private FilterEffect effect;
    private boolean selected;
    private AccessType lockType = AccessType.FREE;


    public FilterItem(FilterEffect effect, boolean selected) {
        this.effect = effect;
        this.selected = selected;
    }


    public FilterEffect getEffect() {
        return effect;
    }

    public AccessType getLockType() {
        return lockType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEffect(FilterEffect effect) {
        this.effect = effect;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLockType(AccessType lockType) {
        this.lockType = lockType;
    }
}
