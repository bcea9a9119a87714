/*
 * Data binding for the activity_camera_bak layout. It adds nothing to LayoutBinding beyond its
 * constructor and a static bind.
 */
package com.torlavan.questions.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/activity_camera_bak.xml, whose root is tagged "layout/activity_camera_bak_0".
 */
public class ActivityCameraBakBinding extends LayoutBinding {

    public ActivityCameraBakBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Wraps an already inflated root view. Each call builds a new binding object.
     */
    public static ActivityCameraBakBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityCameraBakBinding(bindingComponent, view);
    }
}
