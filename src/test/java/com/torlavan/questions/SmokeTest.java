package com.torlavan.questions;

import static org.junit.Assert.assertNotNull;

import com.torlavan.questions.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends JobTestBase {
    @Test
    public void homeStarts() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertNotNull(a);
    }
}
