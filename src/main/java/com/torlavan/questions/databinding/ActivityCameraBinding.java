/*
 * Data binding for the activity_camera layout. It adds nothing to LayoutBinding beyond its
 * constructor and a static bind.
 */
package com.torlavan.questions.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/activity_camera.xml, whose root is tagged "layout/activity_camera_0".
 */
public class ActivityCameraBinding extends LayoutBinding {

    public ActivityCameraBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Wraps an already inflated root view. Each call builds a new binding object.
     */
    public static ActivityCameraBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityCameraBinding(bindingComponent, view);
    }
}
