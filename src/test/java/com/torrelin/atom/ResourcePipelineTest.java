/*
 * Checks under Robolectric, with a plain Application, that resource ids fixed in the R classes
 * resolve to the expected resources. One test compares a string's R field with its id, then reads
 * the entry name and text by that id; the other inflates a layout by its id and finds a known view
 * inside it.
 */
package com.torrelin.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that the given R classes pin are served under their given ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePipelineTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pinnedStringIsServedUnderItsGivenId() {
        assertEquals(0x7f100000, com.torrelin.resource.R.string.AI_Follow);
        assertEquals("AI_Follow", context.getResources().getResourceEntryName(0x7f100000));
        assertEquals("AI Follow", context.getString(0x7f100000));
    }

    @Test
    public void pinnedLayoutInflatesUnderItsGivenId() {
        // Inflating with a FrameLayout parent but attachToRoot false returns the layout's own
        // root, so findViewById below searches only the inflated layout.
        View root = LayoutInflater.from(context).inflate(0x7f0b001f, new FrameLayout(context), false);
        assertEquals("activity_app_upgrade", context.getResources().getResourceEntryName(0x7f0b001f));
        assertNotNull(root.findViewById(com.torrelin.atom.R.id.btn_upgrade_app));
    }
}
