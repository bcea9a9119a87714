package com.torlavan.questions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of a layout that declares no variables or expressions: it holds the root, and a rebind
 * only clears its dirty flag. Base of the Activity*Binding classes.
 */
abstract class LayoutBinding extends ViewDataBinding {
    private long mDirtyFlags = 0x1L;

    LayoutBinding(DataBindingComponent bindingComponent, View root, String tag) {
        super(bindingComponent, root, 0);
        if (!tag.equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared in these layouts.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
