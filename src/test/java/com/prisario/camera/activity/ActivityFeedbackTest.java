/*
 * Robolectric test of the feedback screen's whole send flow. Typing enables submit, then a tag and
 * five pictures are added, the submit button starts a mail chooser, and coming back from it brings
 * up the confirmation dialog. The activity is kept through its ActivityController so the test can
 * pause and resume it around the chooser's result, as happens when another app returns. Pictures
 * arrive through the picker the screen starts for a result, which the test answers with
 * receiveResult.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photography.sweet.selfie.camera.TestUi.tap;
import static photography.sweet.selfie.camera.TestUi.tapInDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    /**
     * Kept beside the activity so the test can step the lifecycle (pause, resume) after setup.
     */
    private ActivityController<ActivityFeedback> controller;
    private ActivityFeedback feedback;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        controller = Robolectric.buildActivity(ActivityFeedback.class).setup();
        feedback = controller.get();
        TestDevice.settle();
    }

    /**
     * The list is measured and laid out by hand at 2000 by 200 pixels so its items are bound as
     * child views. Without this pass, getChildAt would return nothing to tap.
     */
    private RecyclerView attachments() {
        RecyclerView list = feedback.findViewById(R.id.feedback_attachment_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list;
    }

    // Five non-space characters enable sending, tags and up to five pictures go along, the
    // mail app gets it addressed to support, and coming back shows the "sent" dialog.
    @Test
    public void feedbackIsSentByMail() throws Exception {
        View submit = feedback.findViewById(R.id.feedback_submit);
        EditText input = feedback.findViewById(R.id.feedback_input);
        // "a b c d" has four non-space characters, one short of the five needed, so submit stays
        // disabled; "Crash on save" has eleven.
        input.setText("a b c d");
        assertFalse(submit.isEnabled());
        input.setText("Crash on save");
        assertTrue(submit.isEnabled());

        ViewGroup tags = feedback.findViewById(R.id.feedback_tags);
        tap(tags.getChildAt(0));
        // The tapped tag shows up as the first child of the selected-tags group.
        assertEquals(View.VISIBLE, ((ViewGroup) feedback.findViewById(R.id.feedback_flex_selected_tags)).getChildAt(0).getVisibility());

        // On each pass the list holds i pictures plus the add item, i + 1 items in all, so the add
        // item sits at position i. Tapping it starts a chooser that wraps a GET_CONTENT intent,
        // and answering it with a content URI adds one picture. The list is laid out again on
        // every pass so the new child exists.
        for (int i = 0; i < 5; i++) {
            RecyclerView list = attachments();
            assertEquals(i + 1, list.getAdapter().getItemCount());
            tap(list.getChildAt(i).findViewById(R.id.item_add));
            ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
            Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
        }
        // Five items, not six: once five pictures are attached the add item is no longer offered,
        // which is the limit.
        assertEquals(5, attachments().getAdapter().getItemCount());

        tap(submit);
        // The mail intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(feedback).getNextStartedActivityForResult();
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Crash on save"));
        ArrayList<Uri> pictures = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(5, pictures.size());

        // The screen is paused before the chooser result and resumed after it. The result is
        // RESULT_CANCELED, yet the sent dialog still appears on resume.
        controller.pause();
        shadowOf(feedback).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        TestDevice.settle();
        // OK in the sent dialog finishes the screen.
        tapInDialog(R.id.dialog_button_ok);
        assertTrue(feedback.isFinishing());
    }
}
