/*
 * Data binding for the activity_question_camera layout. It adds nothing to LayoutBinding beyond
 * its constructor and a static bind.
 */
package com.torlavan.questions.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/activity_question_camera.xml, whose root is tagged "layout/activity_question_camera_0".
 */
public class ActivityQuestionCameraBinding extends LayoutBinding {

    public ActivityQuestionCameraBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Wraps an already inflated root view. Each call builds a new binding object.
     */
    public static ActivityQuestionCameraBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityQuestionCameraBinding(bindingComponent, view);
    }
}
