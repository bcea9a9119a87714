/*
 * Data binding for the activity_video_record layout. It adds nothing to LayoutBinding beyond its
 * constructor and a static bind.
 */
package com.torlavan.questions.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/activity_video_record.xml, whose root is tagged "layout/activity_video_record_0".
 */
public class ActivityVideoRecordBinding extends LayoutBinding {

    public ActivityVideoRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Wraps an already inflated root view. Each call builds a new binding object.
     */
    public static ActivityVideoRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityVideoRecordBinding(bindingComponent, view);
    }
}
