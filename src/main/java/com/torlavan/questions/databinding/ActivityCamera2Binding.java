/*
 * Data binding for the activity_camera2 layout. It adds nothing to LayoutBinding beyond its
 * constructor and a static bind.
 */
package com.torlavan.questions.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/activity_camera2.xml, whose root is tagged "layout/activity_camera2_0".
 */
public class ActivityCamera2Binding extends LayoutBinding {

    public ActivityCamera2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Wraps an existing root view without inflating anything. Each call returns a new binding
     * object.
     */
    public static ActivityCamera2Binding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityCamera2Binding(bindingComponent, view);
    }
}
