/*
 * Resolves layout tags and layout resource ids to the generated binding classes for these layouts,
 * and binding field ids to their names. getLayoutId turns a root view's tag into a layout id, and
 * getDataBinder then calls that layout's binding class's static bind with the view and component.
 * convertBrIdToString reads a fixed name table in the nested lookup class. Any unknown tag, id or
 * index gives 0 or null rather than an exception.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;

  public DataBinderMapper() {
  }

  /**
   * Each case hands the view to the matching generated class's bind; a layoutId outside these six
   * cases falls through to return null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  com.torlavan.questions.R.layout.activity_camera:
        return com.torlavan.questions.databinding.ActivityCameraBinding.bind(view, bindingComponent);
      case  com.torlavan.questions.R.layout.activity_camera2:
        return com.torlavan.questions.databinding.ActivityCamera2Binding.bind(view, bindingComponent);
      case  com.torlavan.questions.R.layout.activity_camera_bak:
        return com.torlavan.questions.databinding.ActivityCameraBakBinding.bind(view, bindingComponent);
      case  com.torlavan.questions.R.layout.activity_permissions:
        return com.torlavan.questions.databinding.ActivityPermissionsBinding.bind(view, bindingComponent);
      case  com.torlavan.questions.R.layout.activity_question_camera:
        return com.torlavan.questions.databinding.ActivityQuestionCameraBinding.bind(view, bindingComponent);
      case  com.torlavan.questions.R.layout.activity_video_record:
        return com.torlavan.questions.databinding.ActivityVideoRecordBinding.bind(view, bindingComponent);
    }
    return null;
  }

  /**
   * No layout here is mapped for several root views, so this overload returns null for every
   * layoutId.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Tags take the form "layout/<layout name>_0"; a null or unrecognised tag returns 0, which
   * callers must read as no layout.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Match on the hash first, then confirm with equals to rule out collisions.
    final int code = tag.hashCode();
    switch(code) {
      case 1030152179: {
        if(tag.equals("layout/activity_camera2_0")) {
          return com.torlavan.questions.R.layout.activity_camera2;
        }
        // Reached when the hash matches but the string differs, so control falls to the final
        // return 0.
        break;
      }
      case -643198383: {
        if(tag.equals("layout/activity_video_record_0")) {
          return com.torlavan.questions.R.layout.activity_video_record;
        }
        break;
      }
      case -936599263: {
        if(tag.equals("layout/activity_camera_0")) {
          return com.torlavan.questions.R.layout.activity_camera;
        }
        break;
      }
      case -1280084690: {
        if(tag.equals("layout/activity_camera_bak_0")) {
          return com.torlavan.questions.R.layout.activity_camera_bak;
        }
        break;
      }
      case 2047334052: {
        if(tag.equals("layout/activity_question_camera_0")) {
          return com.torlavan.questions.R.layout.activity_question_camera;
        }
        break;
      }
      case -821107062: {
        if(tag.equals("layout/activity_permissions_0")) {
          return com.torlavan.questions.R.layout.activity_permissions;
        }
        break;
      }
    }
    return 0;
  }

  String convertBrIdToString(int id) {
    // The bounds check returns null instead of throwing; with two keys, id 1 gives "currentCmd"
    // and id 2 gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    /**
     * The array index is the binding field id, so the order of entries must match those ids.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"currentCmd"};
  }
}
