/*
 * Data binding for the activity_permissions layout. It adds nothing to LayoutBinding beyond its
 * constructor and a static bind.
 */
package com.torlavan.questions.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/activity_permissions.xml, whose root is tagged "layout/activity_permissions_0".
 */
public class ActivityPermissionsBinding extends LayoutBinding {

    public ActivityPermissionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Wraps an already inflated root view. Each call builds a new binding object.
     */
    public static ActivityPermissionsBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityPermissionsBinding(bindingComponent, view);
    }
}
