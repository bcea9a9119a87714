/*
 * Checks the data-binding mapper under Robolectric against six camera layouts. Each layout must
 * inflate into its own generated binding class. Each layout tag must map to its layout id, and the
 * two known binding-resource ids must map to names. Other layouts, unknown tags and ids out of
 * range give null or zero.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import com.torlavan.questions.JobTestBase;
import com.torlavan.questions.R;
import com.torlavan.questions.databinding.ActivityCamera2Binding;
import com.torlavan.questions.databinding.ActivityCameraBakBinding;
import com.torlavan.questions.databinding.ActivityCameraBinding;
import com.torlavan.questions.databinding.ActivityPermissionsBinding;
import com.torlavan.questions.databinding.ActivityQuestionCameraBinding;
import com.torlavan.questions.databinding.ActivityVideoRecordBinding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The data-binding lookup of the six camera layouts. */
public class DataBinderMapperTest extends JobTestBase {
    /**
     * LAYOUTS, NAMES and BINDINGS are parallel arrays. Index i gives one layout's id, its resource
     * name (used as the assertion message and to build its tag) and the binding class it must
     * become.
     */
    private static final int[] LAYOUTS = {R.layout.activity_camera, R.layout.activity_camera2,
            R.layout.activity_camera_bak, R.layout.activity_permissions,
            R.layout.activity_question_camera, R.layout.activity_video_record};
    private static final String[] NAMES = {"activity_camera", "activity_camera2", "activity_camera_bak",
            "activity_permissions", "activity_question_camera", "activity_video_record"};
    private static final Class<?>[] BINDINGS = {ActivityCameraBinding.class, ActivityCamera2Binding.class,
            ActivityCameraBakBinding.class, ActivityPermissionsBinding.class,
            ActivityQuestionCameraBinding.class, ActivityVideoRecordBinding.class};

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void dataBindingUtilInflatesEachCameraLayoutIntoItsBinding() {
        for (int i = 0; i < LAYOUTS.length; i++) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, LAYOUTS[i], null, false);
            assertEquals(NAMES[i], BINDINGS[i], binding.getClass());
            // getBinding on the root must return the very same object, which shows that inflate
            // tagged the root with its binding.
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
    }

    @Test
    public void getDataBinderGivesNullForOtherLayouts() {
        View other = inflater.inflate(R.layout.item_issue_duration, null);
        // A layout with no binding must give null, even though its view inflates fine.
        assertNull(new DataBinderMapper().getDataBinder(null, other, R.layout.item_issue_duration));
    }

    @Test
    public void getLayoutIdMapsEachTagAndGivesZeroOtherwise() {
        DataBinderMapper mapper = new DataBinderMapper();
        for (int i = 0; i < LAYOUTS.length; i++) {
            // Tags have the form layout/<name>_0, so for example layout/activity_camera_0 must
            // give R.layout.activity_camera.
            assertEquals(NAMES[i], LAYOUTS[i], mapper.getLayoutId("layout/" + NAMES[i] + "_0"));
        }
        assertEquals(0, mapper.getLayoutId(null));
        // activity_home is a real layout but not one of the six, so its tag also gives 0.
        assertEquals(0, mapper.getLayoutId("layout/activity_home_0"));
        // same hash as "layout/activity_camera_0" ("la" -> "mB"), other text
        assertEquals("layout/activity_camera_0".hashCode(), "mByout/activity_camera_0".hashCode());
        // The colliding tag must still give 0, so a matching hash alone must not be enough for the
        // lookup to answer.
        assertEquals(0, mapper.getLayoutId("mByout/activity_camera_0"));
    }

    @Test
    public void convertBrIdToStringNamesKnownIdsAndGivesNullOutside() {
        DataBinderMapper mapper = new DataBinderMapper();
        // Only BR ids 0 and 1 have names; 2, just past them, and -1, below them, give null.
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertEquals("currentCmd", mapper.convertBrIdToString(1));
        assertNull(mapper.convertBrIdToString(2));
        assertNull(mapper.convertBrIdToString(-1));
    }
}
